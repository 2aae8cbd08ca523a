/*
 * Exception type that carries only a description string, passed unchanged to the DetailedException
 * constructor.
 */
package unnamed;

public class MessageException extends DetailedException {

  public MessageException(final String description) {
    super(description);
  }
}
