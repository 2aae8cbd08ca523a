package unnamed;

/**
 * Passes key and value unchanged to ArgumentException and adds nothing.
 */
public final class KeyValuePair2 extends ArgumentException {
    public KeyValuePair2(final String key, final String value) {
        super(key, value);
    }
}
