package unnamed;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class KeyTypeManager<KeyProtoT extends ProtoMessage> {
  public final Class<KeyProtoT> protoClass;
  public final Map<Class<?>, PrimitiveFactory<?, KeyProtoT>> primitiveFactories;
  public final Class<?> primitiveClass;

  /**
   * @param protoClass the class of the protocol buffer.
   * @param primitiveFactories the primitive factories. for different primitives
   */
  @SuppressWarnings("unchecked")
  @SafeVarargs
  public KeyTypeManager(
      Class<KeyProtoT> protoClass,
      PrimitiveFactory<?, KeyProtoT>... primitiveFactories) {
    this.protoClass = protoClass;
    Map<Class<?>, PrimitiveFactory<?, KeyProtoT>> mapFactories = new HashMap();
    for (PrimitiveFactory<?, KeyProtoT> factory : primitiveFactories) {
      if (mapFactories.containsKey(factory.primitiveClass)) {
        throw new IllegalArgumentException(
            "KeyTypeManager constructed with duplicate factories for primitive "
            + factory.primitiveClass.getCanonicalName());
      }
      mapFactories.put(factory.primitiveClass, factory);
    }
    if (primitiveFactories.length > 0) {
      this.primitiveClass = primitiveFactories[0].primitiveClass;
    } else {
      // Without primitive factories there is no primitive class.
      this.primitiveClass = Void.class;
    }
    this.primitiveFactories = Collections.unmodifiableMap(mapFactories);
  }

  /**
   * The {@code typeUrl} for this key manager.
   */
  public abstract String getTypeUrl();

  /** @return the factory for the key format of this manager. */
  public abstract KeyFormatFactory<?, KeyProtoT> keyFormatFactory();

  /**
   * @return the key type of the keys managed by this manager
   */
  public abstract KeyData.KeyMaterialType getKeyData();

  /**
   * Validates the given {@code key}.
   *
   * @throws GeneralSecurityException
   */
  public abstract void validateKey(KeyProtoT key) throws GeneralSecurityException;

  /**
   * @return the key for the given serialized form
   */
  public abstract KeyProtoT parseKey(ByteString byteString)
      ;

  /**
   * Wrapping class for a key creator.
   *
   * @param <KeyFormatProtoT> format of the keys which should be accepted by this factory
   */
  public abstract static class KeyFormatFactory<KeyFormatProtoT extends ProtoMessage, KeyT> {
    public KeyFormatFactory(Class<KeyFormatProtoT> keyFormatProtoClass) {}

    /**
     * Validates the format of keys accepted by this class.
     *
     * @throws GeneralSecurityException
     */
    public abstract void validateKeyFormat(KeyFormatProtoT keyFormat)
        throws GeneralSecurityException;

    /**
     * Generates a new key for the specified {@code keyFormat}.
     */
    public abstract KeyT createKey(KeyFormatProtoT keyFormat);

    /**
     * @return the key format for the given serialized format
     */
    public abstract KeyFormatProtoT parseKeyFormat(
        ByteString byteString);
  }

  /**
   * Creates primitives of one class from keys.
   *
   * @param <KeyProtoT> KeyProto type of the key which is accepted by this factory
   * @param <PrimitiveT> primitive which is outputted by this class.
   */
  public abstract static class PrimitiveFactory<PrimitiveT, KeyProtoT> {
    public final Class<PrimitiveT> primitiveClass;

    /**
     * @param primitiveClass the class of the primitive
     */
    public PrimitiveFactory(Class<PrimitiveT> primitiveClass) {
      this.primitiveClass = primitiveClass;
    }

    public abstract PrimitiveT getPrimitive(KeyProtoT key)
        throws GeneralSecurityException;
  }
}
