/*
 * Holds two map-field schemas: the full one is created reflectively from the shaded protobuf
 * class, and the lite one is always built directly.
 */
package unnamed;

import java.lang.reflect.Constructor;

/** Localized declarations of supported proto schemas. */
public final class ProtobufSchemas {

  public static final kr mapFieldSchema;
  public static final kr mapFieldSchemaLite;

  static {
    mapFieldSchema = mapFieldSchemaFull();
    mapFieldSchemaLite = new lr();
  }

  private static kr mapFieldSchemaFull() {
    kr result = null;
    try {
      Class<?> clazz = Class.forName(
          "com.google.crypto.tink.shaded.protobuf.MapFieldSchemaFull");
      Constructor<? extends kr> constructor =
          clazz.asSubclass(kr.class)
          .getDeclaredConstructor();
      // Any failure, such as a missing class, a wrong type or a missing constructor, leaves the
      // result null.
      result = constructor.newInstance();
    } catch (Exception ignored) {
    }
    return result;
  }

}
