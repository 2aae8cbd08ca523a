// Stand-in for firebase-encoders' EncodingException, the missing piece of the cct copy in unnamed/: a
// value that cannot be written as JSON.
package unnamed;

public class JsonSerializationException extends RuntimeException {
    public JsonSerializationException(String message) {
        super(message);
    }
}
