/*
 * Single-method interface whose implementers act on one String through genMemberCode.
 */
package unnamed;

public interface MemberCodeGenerator{
    public abstract void genMemberCode(String param);

}
