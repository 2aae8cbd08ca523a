/*
 * Provides a lazily created, shared default registry and a key type for looking up extensions by
 * containing type and field number. getDefaultInstance tries the registry class named by
 * ExtensionRegistryLoader and falls back to EMPTY, whose map is immutable.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExtensionRegistry
{
  /**
   * Uses double-checked locking: the unsynchronized read serves every caller after the first, and
   * the second read inside the lock stops two threads from both creating the instance.
   */
  public static ExtensionRegistry getDefaultInstance()
  {
    ExtensionRegistry result = defaultInstance;
    if (result == null) {
      synchronized (ExtensionRegistry.class)
      {
        result = defaultInstance;
        if (result == null) {
          Class<?> registryClass = ExtensionRegistryLoader.extensionRegistryClass;
          if (registryClass != null) {
            try
            {
              // Calls the static getEmptyRegistry by reflection. Any failure, including a failed
              // cast, leaves result null, so EMPTY is used instead.
              result = (ExtensionRegistry)registryClass.getDeclaredMethod("getEmptyRegistry", new Class[0]).invoke(null, new Object[0]);
            }
            catch (Exception e)
            {
              result = null;
            }
          } else {
            result = null;
          }
          if (result == null)
            result = EMPTY;
          defaultInstance = result;
        }
      }
    }
    return result;
  }

  public static final class ExtensionKey
  {
    public final Object containingType;
    public final int fieldNumber;

    public ExtensionKey(Object containingType, int fieldNumber)
    {
      this.containingType = containingType;
      this.fieldNumber = fieldNumber;
    }

    @Override
    public boolean equals(Object other)
    {
      // Equality requires the same containingType object, compared by identity rather than equals,
      // and the same field number.
      boolean isKey = other instanceof ExtensionKey;
      if (!isKey)
        return false;
      ExtensionKey key = (ExtensionKey)other;
      Object thisType = this.containingType;
      Object otherType = key.containingType;
      if (thisType == otherType)
      {
        int i = this.fieldNumber;
        int j = key.fieldNumber;
        if (i == j)
          return true;
      }
      return false;
    }

    @Override
    public int hashCode()
    {
      // Uses the identity hash so that it agrees with the identity comparison in equals.
      int i = System.identityHashCode(this.containingType);
      i *= 65535;
      int j = this.fieldNumber;
      return i + j;
    }
  }

  /**
   * Volatile so that a thread skipping the lock sees a fully built instance.
   */
  public static volatile ExtensionRegistry defaultInstance;
  public static final ExtensionRegistry EMPTY = new ExtensionRegistry(true);
  public final Map<ExtensionKey, GeneratedMessage.GeneratedExtension<?, ?>> extensions;

  public ExtensionRegistry()
  {
    this.extensions = new HashMap();
  }

  public ExtensionRegistry(boolean empty)
  {
    this.extensions = Collections.emptyMap();
  }
}
