/*
 * An ArgumentException subtype that only passes a code and message up.
 */
package unnamed;

public final class NamedPair extends ArgumentException
{

    public NamedPair(final String code, final String message)
    {
        super(code, message);
    }

}
