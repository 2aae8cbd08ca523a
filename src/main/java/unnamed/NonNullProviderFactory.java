package unnamed;

/**
 * Provides a new {@link RealtimeClock}, failing if the result is null.
 */
public final class NonNullProviderFactory implements InstanceProvider {
  public static final NonNullProviderFactory instance = new NonNullProviderFactory();

  @Override
  public Object get() {
    RealtimeClock provider = new RealtimeClock();
    ClassHierarchy.checkNotNull(
        provider, "Cannot return null from a non-@Nullable @Provides method");
    return provider;
  }
}
