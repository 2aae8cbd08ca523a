package unnamed;

/**
 * Adds no state; the message and parameter name go unchanged to ArgumentException.
 */
public class KeyValuePair extends ArgumentException {

    public KeyValuePair(String message, String paramName) {
        super(message, paramName);
    }
}
