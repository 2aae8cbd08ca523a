/*
 * Declares a pull-style reader for protocol-buffer wire data. It has one method per scalar field
 * type, list variants that fill a caller-supplied list for repeated fields, and readers for nested
 * messages, groups and maps, driven either by a Schema or by a Class. The tag and field-number
 * methods identify the current field; a value reader then consumes it, or skipField discards it
 * instead.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface ProtoInput {
    /**
     * Declares no checked exception, as do readInt32, readBool, readFixed32, readEnum and readMap,
     * so an implementation can signal malformed input there only through unchecked exceptions.
     */
    int readTag();

    /**
     * Deprecated, like readGroupClass and readGroupList. The registry is passed on so that
     * extensions inside the nested data can be recognised.
     */
    @Deprecated <T> T readGroup(Schema<T> schema, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException;

    @Deprecated <T> T readGroupClass(Class<T> clazz, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException;

    /**
     * Fills the given list rather than returning one, so the caller owns the list and picks its
     * type.
     */
    void readStringList(List<String> values) throws InvalidProtocolBufferException;

    <T> void readMessageList(List<T> arrayList, Schema<T> messageSchema, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException;

    <K, V> void readMap(Map<K, V> paramMap, MapEntry.Metadata<K, V> metadata, ExtensionRegistry extensionRegistry);

    <T> T readMessage(Schema<T> messageSchema, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException;

    <T> T readMessageClass(Class<T> clazz, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException;

    String readString() throws InvalidProtocolBufferException;

    void readInt32List(List<Integer> values) throws InvalidProtocolBufferException;

    @Deprecated <T> void readGroupList(List<T> arrayList, Schema<T> messageSchema, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException;

    double readDouble() throws InvalidProtocolBufferException;

    /**
     * Unsigned values come back in signed Java types: a uint32 of 4294967295 reads as -1, and a
     * uint64 of 2^64 - 1 also reads as -1.
     */
    void readUInt32List(List<Integer> values) throws InvalidProtocolBufferException;

    float readFloat() throws InvalidProtocolBufferException;

    void readEnumList(List<Integer> values) throws InvalidProtocolBufferException;

    int getFieldNumber();

    void readUInt64List(List<Long> values) throws InvalidProtocolBufferException;

    long readUInt64() throws InvalidProtocolBufferException;

    void readFixed32List(List<Integer> values) throws InvalidProtocolBufferException;

    long readInt64() throws InvalidProtocolBufferException;

    void readBoolList(List<Boolean> values) throws InvalidProtocolBufferException;

    int readInt32();

    void readInt64List(List<Long> values) throws InvalidProtocolBufferException;

    long readFixed64() throws InvalidProtocolBufferException;

    void readStringListRaw(List<String> values) throws InvalidProtocolBufferException;

    int readUInt32() throws InvalidProtocolBufferException;

    void readFloatList(List<Float> values) throws InvalidProtocolBufferException;

    void readBytesList(List<ByteString> values) throws InvalidProtocolBufferException;

    boolean readBool();

    int readSFixed32() throws InvalidProtocolBufferException;

    void readDoubleList(List<Double> values) throws InvalidProtocolBufferException;

    long readSFixed64() throws InvalidProtocolBufferException;

    void readFixed64List(List<Long> values) throws InvalidProtocolBufferException;

    ByteString readBytes() throws InvalidProtocolBufferException;

    void readSFixed64List(List<Long> values) throws InvalidProtocolBufferException;

    int readFixed32();

    void readSInt64List(List<Long> values) throws InvalidProtocolBufferException;

    int readEnum();

    void readSFixed32List(List<Integer> values) throws InvalidProtocolBufferException;

    void readSInt32List(List<Integer> values) throws InvalidProtocolBufferException;

    boolean skipField() throws InvalidProtocolBufferException;

    /**
     * Protobuf sint fields are ZigZag encoded, so -1 travels as 1 and 1 travels as 2.
     */
    int readSInt32() throws InvalidProtocolBufferException;

    long readSInt64() throws InvalidProtocolBufferException;

    String readStringRaw() throws InvalidProtocolBufferException;
}
