/*
 * Holds a one-byte type together with a name and a value, all public and mutable.
 */
package unnamed;

public class Record {
    public byte type;

    public String name;

    public String value;

    public Record(byte type, String name, String value) {
        super();
        this.type = type;
        this.name = name;
        this.value = value;
    }
}
