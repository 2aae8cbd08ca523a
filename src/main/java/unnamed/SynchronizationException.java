package unnamed;

/**
 * Unchecked, so a parse failure can carry its cause without throws clauses.
 */
public class SynchronizationException extends RuntimeException {

    /**
     * Constructs a new {@code SynchronizationException} with the specified detail
     * message and cause.
     */
    public SynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }


}
