/*
 * Reads and writes the protobuf extension fields of ExtendableMessage instances. Each extension is
 * described by a FieldDescriptorImpl carrying its number, its type and its repeated and packed
 * flags. Parsing picks a ProtoInput read by the ordinal of that type and stores the value in the
 * message's FieldSet. Serializing picks the matching ListCodec or OutputWriter call by the same
 * ordinal. Extensions are found in the ExtensionRegistry by containing type and number, and nested
 * messages and groups use the schema that SchemaRegistry.DEFAULT_INSTANCE gives for their class.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.GeneratedMessage.ExtendableMessage;
import unnamed.GeneratedMessage.ExtensionValue;
import unnamed.GeneratedMessage.FieldDescriptorImpl;

public final class ExtensionSchemaLite extends ExtensionSchema<FieldDescriptorImpl> {

    /**
     * The key of every entry passed here must be a FieldDescriptorImpl; any other key type throws
     * ClassCastException.
     */
    @Override
    public int getFieldNumber(Map.Entry<?, ?> entry) {
        return ((FieldDescriptorImpl) entry.getKey()).number;
    }

    @Override
    public void markImmutable(Object message) {
        ((ExtendableMessage) message).extensions.makeImmutable();
    }

    /**
     * The message's own FieldSet object is returned, so changes made through it show in the
     * message.
     */
    @Override
    public FieldSet<FieldDescriptorImpl> getExtensions(Object message) {
        return ((ExtendableMessage) message).extensions;
    }

    /**
     * Only ExtendableMessage subclasses count; the other methods here cast to ExtendableMessage
     * and throw ClassCastException for any other message.
     */
    @Override
    public boolean hasExtensions(ProtoMessage message) {
        return message instanceof ExtendableMessage;
    }

    /**
     * Whether this gives the same set as getExtensions is decided by
     * ExtendableMessage.getMutableExtensions.
     */
    @Override
    public FieldSet<FieldDescriptorImpl> getMutableExtensions(Object message) {
        return ((ExtendableMessage) message).getMutableExtensions();
    }

    /**
     * The key pairs the containing type's default instance with the field number, so the same
     * number on two message types finds two different extensions.
     */
    @Override
    public Object findExtensionByNumber(ExtensionRegistry extensionRegistry, ProtoMessage defaultInstance, int number) {
        return (ExtensionValue<?, ?>) extensionRegistry.extensions.get(new ExtensionRegistry.ExtensionKey(defaultInstance, number));
    }

    /**
     * Reads one extension value from reader into extensions and returns the unknown-field builder,
     * which may be replaced when an enum value is not recognised. Both branches choose the read by
     * the ordinal of descriptor.type.
     */
    @Override
    public <UT, UB> UB parseExtension(ProtoInput reader, Object extension, ExtensionRegistry extensionRegistry, FieldSet<FieldDescriptorImpl> extensions, UB unknownFields, UnknownFieldSchema<UT, UB> unknownFieldSchema) throws InvalidProtocolBufferException {
        ExtensionValue extensionValue = (ExtensionValue) extension;
        FieldDescriptorImpl descriptor = extensionValue.descriptor;
        int number = descriptor.number;
        // A packed field arrives as one length-delimited block, so the whole list is read at once
        // and stored with setField, replacing any list already there.
        if (descriptor.isRepeated && descriptor.isPacked) {
            ArrayList arrayList;
            switch (descriptor.type.ordinal()) {
                case 0:
                    arrayList = new ArrayList();
                    reader.readDoubleList(arrayList);
                    break;
                case 1:
                    arrayList = new ArrayList();
                    reader.readFloatList(arrayList);
                    break;
                case 2:
                    arrayList = new ArrayList();
                    reader.readInt64List(arrayList);
                    break;
                case 3:
                    arrayList = new ArrayList();
                    reader.readSFixed64List(arrayList);
                    break;
                case 4:
                    arrayList = new ArrayList();
                    reader.readSFixed32List(arrayList);
                    break;
                case 5:
                    arrayList = new ArrayList();
                    reader.readFixed64ListRaw(arrayList);
                    break;
                case 6:
                    arrayList = new ArrayList();
                    reader.readUInt32List(arrayList);
                    break;
                case 7:
                    arrayList = new ArrayList();
                    reader.readBoolList(arrayList);
                    break;
                case 12:
                    arrayList = new ArrayList();
                    reader.readEnumList(arrayList);
                    break;
                case 13:
                    arrayList = new ArrayList();
                    reader.readUInt32ListRaw(arrayList);
                    // Raw values the enum verifier does not know are moved to the unknown fields;
                    // the builder filterUnknownEnumList returns is kept so those values are not
                    // lost.
                    unknownFields = (UB) ListCodec.filterUnknownEnumList(number, arrayList, extensionValue.descriptor.enumVerifier, unknownFields, unknownFieldSchema);
                    break;
                case 14:
                    arrayList = new ArrayList();
                    reader.readSInt32List(arrayList);
                    break;
                case 15:
                    arrayList = new ArrayList();
                    reader.readUInt64List(arrayList);
                    break;
                case 16:
                    arrayList = new ArrayList();
                    reader.readInt32List(arrayList);
                    break;
                case 17:
                    arrayList = new ArrayList();
                    reader.readFixed64List(arrayList);
                    break;
                // Ordinals with no case here, 8 through 11 and any above 17, cannot be read as a
                // packed list.
                default:
                    throw new IllegalStateException("Type cannot be packed: " + extensionValue.descriptor.type);
            }
            // The unknown fields come back unchanged except after the case 13 filter.
            extensions.setField(descriptor, arrayList);
            return unknownFields;
        }
        // Unpacked path: one value per call, boxed into obj.
        Object obj = null;
        FieldType fieldType = descriptor.type;
        int intValue;
        // Enums take their own branch so the number can be checked against the verifier before it
        // is stored.
        if (fieldType != FieldType.ENUM) {
            switch (fieldType.ordinal()) {
                case 0:
                    obj = reader.readDouble();
                    break;
                case 1:
                    obj = reader.readFloat();
                    break;
                case 2:
                    obj = Long.valueOf(reader.readFixed64());
                    break;
                case 3:
                    obj = Long.valueOf(reader.readUInt64());
                    break;
                case 4:
                    obj = Integer.valueOf(reader.readInt64Value());
                    break;
                case 5:
                    obj = Long.valueOf(reader.readSFixed64());
                    break;
                case 6:
                    obj = Integer.valueOf(reader.readSFixed32());
                    break;
                case 7:
                    obj = reader.readBoolean();
                    break;
                case 8:
                    obj = reader.readString();
                    break;
                case 9:
                    obj = reader.readMessageClass(extensionValue.message.getClass(), extensionRegistry);
                    break;
                case 10:
                    obj = reader.readGroupClass(extensionValue.message.getClass(), extensionRegistry);
                    break;
                case 11:
                    obj = reader.readBytes();
                    break;
                case 12:
                    obj = Integer.valueOf(reader.readEnum());
                    break;
                case 13:
                    throw new IllegalStateException("Shouldn't reach here.");
                case 14:
                    obj = Integer.valueOf(reader.readUInt32());
                    break;
                case 15:
                    obj = Long.valueOf(reader.readUInt64Raw());
                    break;
                case 16:
                    obj = Integer.valueOf(reader.readFixed32());
                    break;
                case 17:
                    obj = Long.valueOf(reader.readSInt64());
                    break;
                default:
                    break;
            }
        } else {
            intValue = reader.readInt64Value();
            // values the enum does not know go to the unknown fields
            if (extensionValue.descriptor.enumVerifier.findValueByNumber(intValue) == null) {
                // An unknown enum number stores nothing in extensions; it is kept among the
                // unknown fields instead.
                return ListCodec.readUnknownEnum(number, intValue, unknownFields, unknownFieldSchema);
            }
            // A known number is stored boxed, e.g. reading 3 that the verifier knows stores
            // Integer 3.
            obj = intValue;
        }
        FieldDescriptorImpl currentDescriptor = extensionValue.descriptor;
        // An unpacked repeated field appends one element per occurrence, so three separate tags of
        // the same number build a list of three.
        if (currentDescriptor.isRepeated) {
            extensions.addRepeatedField(currentDescriptor, obj);
        } else {
            int ordinal = currentDescriptor.type.ordinal();
            // Ordinals 9 and 10, read above as a message and a group, merge a second occurrence
            // into the stored value through ProtoUtil.mergeValues; every other singular type keeps
            // only the last value read.
            if (ordinal == 9 || ordinal == 10) {
                Object field = extensions.getField(extensionValue.descriptor);
                if (field != null) {
                    obj = ProtoUtil.mergeValues(field, obj);
                }
            }
            extensions.setField(extensionValue.descriptor, obj);
        }
        return unknownFields;
    }

    /**
     * Reads a group of the extension's message class and stores it with setField, replacing rather
     * than merging any earlier value.
     */
    @Override
    public void parseGroupExtension(ProtoInput reader, Object extension, ExtensionRegistry extensionRegistry, FieldSet<FieldDescriptorImpl> extensions) throws InvalidProtocolBufferException {
        ExtensionValue extensionValue = (ExtensionValue) extension;
        Object value = reader.readGroupClass(extensionValue.message.getClass(), extensionRegistry);
        extensions.setField(extensionValue.descriptor, value);
    }

    /**
     * Parses a lazily kept extension from its bytes into a fresh partial message of the
     * extension's type, then stores it.
     */
    @Override
    public void parseLazyField(ByteString byteString, Object extension, ExtensionRegistry extensionRegistry, FieldSet<FieldDescriptorImpl> extensions) throws InvalidProtocolBufferException {
        ExtensionValue extensionValue = (ExtensionValue) extension;
        // buildPartial on the default message's builder gives an empty instance to merge into,
        // without checking required fields.
        GeneratedMessage partial = ((GeneratedMessage.Builder) extensionValue.message.toBuilder()).buildPartial();
        ByteBuffer wrap = ByteBuffer.wrap(byteString.toByteArray());
        if (wrap.hasArray()) {
            ByteBufferInput.Reader input = new ByteBufferInput.Reader(wrap, true);
            SchemaRegistry.DEFAULT_INSTANCE.getSchemaForObject(partial).mergeFrom(partial, input, extensionRegistry);
            extensions.setField(extensionValue.descriptor, partial);
            // After the merge, a value other than Integer.MAX_VALUE means a pushed limit was still
            // active, which is reported as a truncated message.
            if (input.getBytesUntilLimit() != Integer.MAX_VALUE) {
                throw InvalidProtocolBufferException.truncatedMessage();
            }
            return;
        }
        throw new IllegalArgumentException("Direct buffers not yet supported");
    }

    /**
     * Writes one extension entry, choosing the writer first by whether the descriptor is repeated
     * and then by the ordinal of its type.
     */
    @Override
    public void serializeField(CodedWriter output, Map.Entry<?, ?> entry) throws CodedOutputStream.ProtobufException {
        FieldDescriptorImpl fieldDescriptorImpl = (FieldDescriptorImpl) entry.getKey();
        // Repeated values go through a ListCodec helper that gets the packed flag; the string and
        // bytes list writers take no such flag.
        if (fieldDescriptorImpl.isRepeated) {
            switch (fieldDescriptorImpl.type.ordinal()) {
                case 0:
                    ListCodec.writeDoubleList(fieldDescriptorImpl.number, (List) entry.getValue(), output, fieldDescriptorImpl.isPacked);
                    return;
                case 1:
                    ListCodec.writeFloatList(fieldDescriptorImpl.number, (List) entry.getValue(), output, fieldDescriptorImpl.isPacked);
                    return;
                case 2:
                    ListCodec.writeInt64List(fieldDescriptorImpl.number, (List) entry.getValue(), output, fieldDescriptorImpl.isPacked);
                    return;
                case 3:
                    ListCodec.writeUInt64List(fieldDescriptorImpl.number, (List) entry.getValue(), output, fieldDescriptorImpl.isPacked);
                    return;
                case 4:
                // Ordinals 4 and 13 share one list writer.
                case 13:
                    ListCodec.writeSFixed32List(fieldDescriptorImpl.number, (List) entry.getValue(), output, fieldDescriptorImpl.isPacked);
                    return;
                case 5:
                    ListCodec.writeFixed64List(fieldDescriptorImpl.number, (List) entry.getValue(), output, fieldDescriptorImpl.isPacked);
                    return;
                case 6:
                    ListCodec.writeFixed32List(fieldDescriptorImpl.number, (List) entry.getValue(), output, fieldDescriptorImpl.isPacked);
                    return;
                case 7:
                    ListCodec.writeBoolList(fieldDescriptorImpl.number, (List) entry.getValue(), output, fieldDescriptorImpl.isPacked);
                    return;
                case 8:
                    ListCodec.writeStringList(fieldDescriptorImpl.number, (List) entry.getValue(), output);
                    return;
                case 9:
                    List list = (List) entry.getValue();
                    // The schema comes from the first element's class and is used for every
                    // element; a null or empty list writes nothing.
                    if (list != null && !list.isEmpty()) {
                        ListCodec.writeMessageList(fieldDescriptorImpl.number, (List) entry.getValue(), output, SchemaRegistry.DEFAULT_INSTANCE.getSchema(list.get(0).getClass()));
                        return;
                    }
                    return;
                case 10:
                    List list2 = (List) entry.getValue();
                    if (list2 != null && !list2.isEmpty()) {
                        ListCodec.writeGroupList(fieldDescriptorImpl.number, (List) entry.getValue(), output, SchemaRegistry.DEFAULT_INSTANCE.getSchema(list2.get(0).getClass()));
                        return;
                    }
                    return;
                case 11:
                    ListCodec.writeBytesList(fieldDescriptorImpl.number, (List) entry.getValue(), output);
                    return;
                case 12:
                    ListCodec.writeUInt32List(fieldDescriptorImpl.number, (List) entry.getValue(), output, fieldDescriptorImpl.isPacked);
                    return;
                case 14:
                    ListCodec.writeSInt32List(fieldDescriptorImpl.number, (List) entry.getValue(), output, fieldDescriptorImpl.isPacked);
                    return;
                case 15:
                    ListCodec.writeSFixed64List(fieldDescriptorImpl.number, (List) entry.getValue(), output, fieldDescriptorImpl.isPacked);
                    return;
                case 16:
                    ListCodec.writeSInt64List(fieldDescriptorImpl.number, (List) entry.getValue(), output, fieldDescriptorImpl.isPacked);
                    return;
                case 17:
                    ListCodec.writeEnumList(fieldDescriptorImpl.number, (List) entry.getValue(), output, fieldDescriptorImpl.isPacked);
                    return;
                // Ordinals without a case write nothing.
                default:
                    return;
            }
        }
        // Singular values are cast to the boxed type their ordinal expects; a value of another
        // type throws ClassCastException.
        switch (fieldDescriptorImpl.type.ordinal()) {
            case 0:
                ((OutputWriter) output).stream.writeDouble(fieldDescriptorImpl.number, ((Double) entry.getValue()).doubleValue());
                return;
            case 1:
                ((OutputWriter) output).stream.writeFloat(fieldDescriptorImpl.number, ((Float) entry.getValue()).floatValue());
                return;
            case 2:
                ((OutputWriter) output).stream.writeInt64(fieldDescriptorImpl.number, ((Long) entry.getValue()).longValue());
                return;
            case 3:
                ((OutputWriter) output).writeUInt64(fieldDescriptorImpl.number, ((Long) entry.getValue()).longValue());
                return;
            case 4:
            case 13:
                ((OutputWriter) output).stream.writeInt32(fieldDescriptorImpl.number, ((Integer) entry.getValue()).intValue());
                return;
            case 5:
                ((OutputWriter) output).writeFixed64(fieldDescriptorImpl.number, ((Long) entry.getValue()).longValue());
                return;
            case 6:
                ((OutputWriter) output).writeFixed32(fieldDescriptorImpl.number, ((Integer) entry.getValue()).intValue());
                return;
            case 7: {
                // true becomes 1 and false 0, each a one-byte varint; e.g. field 5 set to true
                // writes tag 40 and then byte 1.
                int booleanValue = ((Boolean) entry.getValue()).booleanValue() ? 1 : 0;
                CodedOutputStream.Encoder encoder = (CodedOutputStream.Encoder) ((OutputWriter) output).stream;
                // tag = field number << 3 | wire type (0 = varint)
                encoder.writeTag(fieldDescriptorImpl.number << 3 | 0);
                encoder.writeRawByte((byte) booleanValue);
                return;
            }
            case 8: {
                String value = (String) entry.getValue();
                // e.g. field 3 gives tag 3 << 3 | 2 = 26, and writeStringNoTag then writes the
                // length and the UTF-8 bytes.
                CodedOutputStream.Encoder encoder = (CodedOutputStream.Encoder) ((OutputWriter) output).stream;
                // wire type 2 = length-delimited
                encoder.writeTag(fieldDescriptorImpl.number << 3 | 2);
                encoder.writeStringNoTag(value);
                return;
            }
            // Message and group schemas come from the value's runtime class.
            case 9:
                ((OutputWriter) output).writeMessage(fieldDescriptorImpl.number, entry.getValue(), SchemaRegistry.DEFAULT_INSTANCE.getSchema(entry.getValue().getClass()));
                return;
            case 10:
                ((OutputWriter) output).writeGroup(fieldDescriptorImpl.number, entry.getValue(), SchemaRegistry.DEFAULT_INSTANCE.getSchema(entry.getValue().getClass()));
                return;
            case 11:
                ((OutputWriter) output).writeBytes(fieldDescriptorImpl.number, (ByteString) entry.getValue());
                return;
            case 12:
                ((OutputWriter) output).writeUInt32(fieldDescriptorImpl.number, ((Integer) entry.getValue()).intValue());
                return;
            case 14:
                ((OutputWriter) output).stream.writeSInt32(fieldDescriptorImpl.number, ((Integer) entry.getValue()).intValue());
                return;
            case 15:
                ((OutputWriter) output).stream.writeSFixed64(fieldDescriptorImpl.number, ((Long) entry.getValue()).longValue());
                return;
            case 16:
                ((OutputWriter) output).stream.writeSFixed32(fieldDescriptorImpl.number, ((Integer) entry.getValue()).intValue());
                return;
            case 17:
                ((OutputWriter) output).stream.writeSInt64(fieldDescriptorImpl.number, ((Long) entry.getValue()).longValue());
                return;
            // Ordinals without a case write nothing here either.
            default:
                return;
        }
    }
}
