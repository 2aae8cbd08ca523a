package unnamed;

/**
 * Holds the full and the lite instance schemas.
 */
public final class SchemaHolder {

  public static final InstanceSchema fullSchema;

  public static final InstanceSchema liteSchema;

  static {
    // fullSchema stays null if that class cannot be loaded or constructed; liteSchema is always
    // set.
    InstanceSchema schema = null;
    try {
      Class<?> clazz =
          Class.forName("com.google.crypto.tink.shaded.protobuf.NewInstanceSchemaFull");
      schema = (InstanceSchema) clazz.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      // Full runtime is not available.
    }
    fullSchema = schema;
    liteSchema = new LiteInstanceSchema();
  }
}
