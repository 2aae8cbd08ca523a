/*
 * A single-method callback that receives an ApiCallback plus any number of untyped event
 * arguments.
 */
package unnamed;

public interface EventCallback {
    void onEvent(ApiCallback cb, Object... args);
}
