/*
 * Callback that receives an old label and a new label together.
 */
package unnamed;

public interface StringPairCallback {
    void onPair(String oldLabel, String newLabel);
}
