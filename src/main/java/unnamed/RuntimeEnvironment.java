package unnamed;

/**
 * Decides once, at class load, whether code runs on a real Android runtime rather than under
 * Robolectric.
 */
public final class RuntimeEnvironment {

  // Present on Android, absent under Robolectric.
  public static final Class<?> memoryClass;

  // Whether Robolectric is on the classpath.
  public static final boolean robolectricPresent;

  static {
    Class<?> testClass = null;
    Class<?> otherTestClass = null;
    try {
      // Throwable is caught so that linkage errors also count as "class absent".
      testClass = Class.forName("libcore.io.Memory");
    } catch (Throwable ignored) {
      // libcore.io.Memory is not present
    }
    memoryClass = testClass;
    try {
      otherTestClass = Class.forName("org.robolectric.Robolectric");
    } catch (Throwable ignored) {
      // org.robolectric.Robolectric is not present
    }
    robolectricPresent = otherTestClass != null;
  }

  public static boolean isAndroidRuntime() {
    // This is true only when libcore.io.Memory loads and the Robolectric class does not.
    return memoryClass != null && !robolectricPresent;
  }

}
