/*
 * Declares accessors for an account row's bound flag, layout configuration and account
 * information.
 */
package unnamed;

public interface AccountRow
{
  public abstract boolean isBound();

  public abstract ProtoMessage getLayoutConfig();

  public abstract Syntax getAccountInfo();
}
