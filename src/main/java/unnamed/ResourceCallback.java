/*
 * Marker interface that adds nothing to AsyncResult.
 */
package unnamed;

public interface ResourceCallback extends AsyncResult {
}
