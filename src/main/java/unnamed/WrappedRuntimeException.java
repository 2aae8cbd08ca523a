/*
 * Unchecked exception carrying only a cause, so checked failures can propagate.
 */
package unnamed;

public final class WrappedRuntimeException extends RuntimeException {
  public WrappedRuntimeException(Throwable cause) {
    super(cause);
  }
}
