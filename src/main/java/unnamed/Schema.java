/*
 * Declares the per-type operations for a message type T: creating instances, checking
 * initialization, hashing and equality, sizing and writing, merging from a stream or a byte range,
 * freezing a message and copying one into another.
 */
package unnamed;

public interface Schema<T> {
    T newInstance();

    boolean isInitialized( T message);


    int computeHash(T message);


    boolean isEqual( T message,  T other);


    int getSerializedSize( T message);

    void writeTo( T message,  CodedWriter output)
            throws CodedOutput.ProtobufException;

    void mergeFrom(T message,  ProtoInput input,
                   ExtensionRegistry extensionRegistry)
            throws InvalidProtocolBufferException;

    void mergeFromBytes (T message,  byte[] input,
                                      int offset,  int limit,
                                      ValueHolder options)
            throws InvalidProtocolBufferException;

    void makeImmutable(T message);


    void copyInto( T source,  T output);
}
