/*
 * Wraps a call to CacheRefresher.refresh() in a Runnable and keeps two ints, major and minor,
 * fixed at construction.
 */
package unnamed;

public final class CacheRefreshRunnable implements Runnable {
    public final int major, minor;

    public CacheRefreshRunnable(final int major, final int minor) {
        super();
        this.major = major;
        this.minor = minor;
    }

    @Override
    public void run() {
        CacheRefresher.refresh();
    }
}
