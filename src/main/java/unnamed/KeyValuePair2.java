/*
 * Final ArgumentException subtype whose constructor hands its code and message to the superclass.
 */
package unnamed;

public final class KeyValuePair2 extends ArgumentException {
    public KeyValuePair2(final String code, final String message) {
        super(code, message);
    }
}
