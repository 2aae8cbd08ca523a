// Stand-in for the error that the orphan unnamed.ItemCallback reports (unattributed library).
package unnamed;

public class CallbackError extends Exception {
    public CallbackError(String message) {
        super(message);
    }
}
