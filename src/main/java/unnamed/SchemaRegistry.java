package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Keeps track of schemas at runtime.
 */
public final class SchemaRegistry
{

  /**
   * The default registry instance.
   */
  public static final SchemaRegistry DEFAULT_INSTANCE = new SchemaRegistry();

  public final SchemaFactory schemaFactory;
  public final ConcurrentMap<Class<?>, Schema<?>> schemaCache = new ConcurrentHashMap<>();

  /**
   * getSchema casts schemaFactory to MessageSchemaFactory, so this field must stay that type.
   */
  public SchemaRegistry()
  {
    schemaFactory = new MessageSchemaFactory();
  }

  /**
   * Returns the schema for the class of the given message.
   */
  public <T> Schema<T> getSchemaForObject(final T message)
  {
    // Uses the runtime class, so a subclass instance gets its own schema; a null message throws
    // here.
    @SuppressWarnings("unchecked")
    final Class<T> messageType = (Class<T>) message.getClass();
    return getSchema(messageType);
  }

  /**
   * Returns the schema for the given message type, creating and caching it on first use.
   */
  @SuppressWarnings("unchecked")
  public <T> Schema<T> getSchema(final Class<T> messageType)
  {
    ProtoUtil.checkNotNull(messageType, "messageType");
    Schema<T> schema = (Schema<T>) schemaCache.get(messageType);
    // Two threads can both create a schema. putIfAbsent keeps the first one stored, and the later
    // thread returns that one, so all callers share one instance.
    if (schema == null)
    {
      schema = (Schema<T>) ((MessageSchemaFactory) schemaFactory).createSchema(messageType);
      ProtoUtil.checkNotNull(messageType, "messageType");
      ProtoUtil.checkNotNull(schema, "schema");
      final Schema<T> existing = (Schema<T>) schemaCache.putIfAbsent(messageType, (Schema<T>) schema);
      if (existing != null)
      {
        schema = existing;
      }
    }
    return schema;
  }
}
