/*
 * Single-method callback that passes an int result to its implementer.
 */
package unnamed;

public interface LoadCompleteListener {
    void loadComplete(int result);
}
