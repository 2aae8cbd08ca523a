package unnamed;

/**
 * Plain mutable holder. The strings start null and amount starts at 0.0 until they are assigned.
 */
public class ItemData {
    public String code;
    public String title;
    public double amount;
    public String subtitle;
    public String note;
}
