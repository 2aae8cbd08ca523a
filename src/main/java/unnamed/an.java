package unnamed;

public final class an implements ka1 {
  public static final an a = new an();

  @Override
  public Object get() {
    ym instance = ym.a;
    iv0.a(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
