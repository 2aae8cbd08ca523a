package unnamed;

/** Holds the shaded protobuf ExtensionRegistry class, or null when it is not on the classpath. */
public final class ExtensionRegistryLoader {
  public static final Class<?> extensionRegistryClass;

  static {
    Class<?> klass = null;
    try {
      klass =
          Class.forName("com.google.crypto.tink.shaded.protobuf.ExtensionRegistry");
    } catch (ClassNotFoundException e) {
      // The registry isn't available.
    }
    extensionRegistryClass = klass;
  }

}
