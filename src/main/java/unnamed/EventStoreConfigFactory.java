/*
 * Shared single factory whose get() returns EventStoreConfig.DEFAULT, throwing
 * NullPointerException with the given message if that field is null.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventStoreConfigFactory implements Factory {
  public static final EventStoreConfigFactory INSTANCE = new EventStoreConfigFactory();

  @Override
  public Object get() {
    EventStoreConfig instance = EventStoreConfig.DEFAULT;
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
