/*
 * Lazily creates and caches one static id. All access is synchronized on the class, and refresh
 * replaces the id for every later caller.
 */
package unnamed;

public final class SessionIdHolder {
  public static String cachedId;

  public static synchronized String getId() {
    if (cachedId == null) {
      refresh();
    }
    return cachedId;
  }

  public static synchronized void refresh() {
    cachedId = IdGenerator.generate(Boolean.TRUE.booleanValue());
    System.currentTimeMillis();
  }

  public static synchronized void touch(long now) {
  }
}
