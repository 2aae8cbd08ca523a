/*
 * Plain holder for a value with its name and a one-byte type code.
 */
package unnamed;

public class TaggedValue
{
    public byte type;
    public String name;
    public String value;

    public TaggedValue(byte type, String name, String value)
    {
        this.type = type;
        this.name = name;
        this.value = value;
    }
}
