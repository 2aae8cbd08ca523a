/*
 * Marker type that adds no members to AsyncResult.
 */
package unnamed;

public interface AccountSwitchItem extends AsyncResult {
}
