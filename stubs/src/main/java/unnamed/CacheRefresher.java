// Stand-in for the cache refresher that the orphan unnamed.CacheRefreshRunnable calls (unattributed
// library). It records how often and when a refresh was asked for; nothing in the tree keeps a cache
// behind it.
package unnamed;

public final class CacheRefresher {
    public static int refreshCount;
    public static long lastRefreshMillis;

    public static synchronized void refresh() {
        refreshCount++;
        lastRefreshMillis = System.currentTimeMillis();
    }
}
