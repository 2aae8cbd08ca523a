// Stand-in for the error that the orphan unnamed.ValueCallback2 reports (unattributed library).
package unnamed;

public class CallbackError extends Exception {
    public CallbackError(String message) {
        super(message);
    }
}
