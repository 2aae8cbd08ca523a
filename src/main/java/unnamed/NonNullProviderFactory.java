package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides a new {@link RealtimeClock}, failing if the result is null.
 */
public final class NonNullProviderFactory implements Factory {
  public static final NonNullProviderFactory INSTANCE = new NonNullProviderFactory();

  @Override
  public Object get() {
    RealtimeClock provider = new RealtimeClock();
    Preconditions.checkNotNull(
        provider, "Cannot return null from a non-@Nullable @Provides method");
    return provider;
  }
}
