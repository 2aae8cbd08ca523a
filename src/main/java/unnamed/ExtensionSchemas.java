package unnamed;

public final class ExtensionSchemas {

  public static final ExtensionSchema<?> liteSchema = new ExtensionSchemaLite();
  
  /** Schema created reflectively from ExtensionSchemaFull; null if it cannot be created. */
  public static final ExtensionSchema<?> fullSchema;

  static {
    ExtensionSchema<?> full = null;
    try {
      @SuppressWarnings({"rawtypes", "unchecked"})
      Class<ExtensionSchema<?>> clazz =
          (Class<ExtensionSchema<?>>)
              Class.forName("com.google.crypto.tink.shaded.protobuf.ExtensionSchemaFull");
      full = clazz.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      // Could not load the full schema.
    }
    fullSchema = full;
  }
}
