/*
 * Callback pairing a string result with a separate finished signal.
 */
package unnamed;

public interface DataVersionCallback {

    void onResult(String result);

    void onFinished();
}
