/*
 * Runtime exception for a message that lacks required fields, which can be converted to an
 * InvalidProtocolBufferException with the same message.
 */
package unnamed;

public class MissingFieldsException extends RuntimeException {

  public MissingFieldsException() {
    super("Message was missing required fields.  (Lite runtime could not " +
      "determine which fields were missing).");
  }

  /**
   * Only the message text is passed on, so the new exception gets no cause from this one.
   */
  public InvalidProtocolBufferException asInvalidProtocolBufferException() {
    return new InvalidProtocolBufferException(getMessage());
  }
}
