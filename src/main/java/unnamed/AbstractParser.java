/*
 * Parses a protobuf message from a ByteString against the concrete parser's default instance. It
 * rejects input whose last tag is not zero, and it rejects a parsed message that is missing
 * required fields.
 */
package unnamed;

public abstract class AbstractParser<MessageType extends ProtoMessage>
        implements MessageTypeMarker<MessageType> {
    static {
        // Calling a static method here makes the registry class initialize before any parse runs.
        ExtensionRegistry.getDefaultInstance();
    }

    public Object parsePartialFrom(ByteString data, ExtensionRegistry extensionRegistry)
            throws InvalidProtocolBufferException {
        try {
            final CodedInputReader input = data.newCodedInput();
            // Parses against the default instance held by the concrete parser
            final GeneratedMessageBase message = GeneratedMessageBase.parsePartialFrom(
                    ((GeneratedMessageBase.DefaultInstanceParser) this).defaultInstance, input, extensionRegistry);
            try {
                // A last tag of zero means the input was read to its end; any other value makes
                // this call throw.
                input.checkLastTagWas(0);
            } catch (InvalidProtocolBufferException e) {
                throw e;
            }
            // A null message skips the required-field check and is returned as is.
            if (message != null && !message.isInitialized()) {
                throw message.newUninitializedMessageException().asInvalidProtocolBufferException();
            }
            return message;
        } catch (InvalidProtocolBufferException e) {
            throw e;
        }
    }
}
