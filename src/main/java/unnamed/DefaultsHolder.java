/*
 * Holds one shared ConfigExecutor, created when this class is first loaded.
 */
package unnamed;

public final class DefaultsHolder {
    public static final ConfigExecutor DEFAULT;

    static {
       DEFAULT = new ConfigExecutor((byte) 0);
    }
}
