package unnamed;

/**
 * Adds no members to AsyncResult.
 */
public interface SwitchAccountCallback extends AsyncResult {
}
