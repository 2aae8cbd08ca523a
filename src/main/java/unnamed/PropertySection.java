/*
 * Marker interface that adds no members of its own to AsyncResult.
 */
package unnamed;

public interface PropertySection extends AsyncResult {
}
