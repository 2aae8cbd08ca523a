package unnamed;

/** An implementation of {@link Clock} that uses the system clock. */
public class SystemTimeSource implements Clock {
  @Override
  public long getTime() {
    return System.currentTimeMillis();
  }

}
