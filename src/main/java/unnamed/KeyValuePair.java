/*
 * Exception carrying a code and a message, both passed unchanged to ArgumentException.
 */
package unnamed;

public class KeyValuePair extends ArgumentException {

    public KeyValuePair(String code, String message) {
        super(code, message);
    }
}
