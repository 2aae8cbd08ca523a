/*
 * Adds no members to AsyncResult, so an implementation only has to satisfy AsyncResult.
 */
package unnamed;

public interface ListenerContract extends AsyncResult {
}
