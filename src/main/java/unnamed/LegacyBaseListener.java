package unnamed;

/**
 * Deprecated; declares nothing beyond what AsyncResult already provides.
 */
@Deprecated
public interface LegacyBaseListener extends AsyncResult {
}
