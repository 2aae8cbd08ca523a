package unnamed;

/**
 * Unchecked, so a parse failure can carry its cause without throws clauses.
 */
public class ParseException2 extends RuntimeException {

    /**
     * Constructs a new {@code ParseException2} with the specified detail
     * message and cause.
     */
    public ParseException2(String message, Throwable cause) {
        super(message, cause);
    }


}
