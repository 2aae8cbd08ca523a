package unnamed;

/**
 * Pairs a change holder with flags, each with its own DefaultScaleStrategy.
 */
public class ChangeInfo {
  public ChangeHolder holder;
  public int flags;
  public ScaleStrategy itemAnimator;

  public ChangeInfo(int flags, ChangeHolder holder) {
    itemAnimator = new DefaultScaleStrategy();

    this.flags = flags;
    this.holder = holder;
  }
}
