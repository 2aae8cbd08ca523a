/*
 * Describes a serializable message that reports its encoded size and writes itself to a coded
 * stream or byte string.
 */
package unnamed;

public interface ProtoMessage extends AsyncResult {
    ProtoMessage.Builder newBuilderForType();

    MessageTypeMarker<? extends ProtoMessage> getParserForType();

    ByteString toByteString();

    void writeTo(CodedOutputStream output) throws CodedOutputStream.ProtobufException;

    Builder toBuilder();

    int getSerializedSize();

    /**
     * Builders only add Cloneable on top of AsyncResult.
     */
    public interface Builder extends AsyncResult, Cloneable {
    }
}
