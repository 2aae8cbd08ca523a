/*
 * Builds a logger whose messages carry a prefix naming the class that constructed it. The prefix
 * is found by walking the current thread's stack past the frames in skipClassNames. Output goes to
 * one fixed tag. A level passes when it reaches minLevel or when Log.isLoggable allows it for that
 * tag.
 */
package unnamed;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class CallerTagLogger {

  /**
   * These frames are skipped so the first remaining frame is the caller that constructed the
   * logger.
   */
  public static final Set<String> skipClassNames = new HashSet<>(3);
  static {
    skipClassNames.add("dalvik.system.VMStack");
    skipClassNames.add("java.lang.Thread");
    skipClassNames.add(CallerTagLogger.class.getCanonicalName());
  }

  /**
   * Desired logging level.
   */
  public int minLevel = Log.DEBUG;
  /**
   * Log tag.
   */
  public final String tag = "tensorflow";
  /**
   * Log message prefix, which contains logging class name.
   */
  public final String messagePrefix;

  public CallerTagLogger() {
    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
    String caller = null;
    for (StackTraceElement elem : stackTrace) {
      final String className = elem.getClassName();
      if (!skipClassNames.contains(className)) {
        // Only the part after the last dot is kept, so "a.b.Foo$Bar" becomes "Foo$Bar".
        String[] classParts = className.split("\\.");
        caller = (classParts[classParts.length - 1]);
        break;
      }
    }
    if (caller == null) {
      caller = CallerTagLogger.class.getSimpleName();
    }
    if (caller.length() > 0) {
      caller = caller + ": ";
    }
    messagePrefix = caller;
  }

  public void debug(final String message, Object... args) {
    if (isLoggable(Log.DEBUG)) {
      Log.d(tag, format(message, args));
    }
  }

  public void error(Throwable t, final String message, Object... args) {
    if (isLoggable(Log.ERROR)) {
      Log.e(tag, format(message, args), t);
    }
  }

  public boolean isLoggable(int level) {
    // Levels below minLevel can still pass if the platform's per-tag setting enables them.
    if (level >= minLevel) {
      return true;
    }
    return Log.isLoggable(tag, level);
  }

  public void info(final String message, Object... args) {
    if (isLoggable(Log.INFO)) {
      Log.i(tag, format(message, args));
    }
  }

  public final String format(String message, Object... args) {
    // String.format runs only when arguments are given, so a message with a literal % and no
    // arguments passes unchanged.
    return messagePrefix + (args.length > 0 ? String.format(message, args) : message);
  }
}
