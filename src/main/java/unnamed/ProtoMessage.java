package unnamed;

public interface ProtoMessage extends MessageLite {
    ProtoMessage.Builder newBuilderForType();

    MessageTypeMarker<? extends ProtoMessage> getParserForType();

    ByteString toByteString();

    void writeTo(CodedOutputStream output) throws CodedOutputStream.ProtobufException;

    Builder toBuilder();

    int getSerializedSize();

    public interface Builder extends MessageLite, Cloneable {
    }
}
