/*
 * Declares a callback type that adds nothing beyond the members AsyncResult declares.
 */
package unnamed;

public interface BaseCallback extends AsyncResult {
}
