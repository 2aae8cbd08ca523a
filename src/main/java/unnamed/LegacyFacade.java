/*
 * Deprecated interface that only extends AsyncResult, adding no members.
 */
package unnamed;

@Deprecated
public interface LegacyFacade extends AsyncResult {
}
