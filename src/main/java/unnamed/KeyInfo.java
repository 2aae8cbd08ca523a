package unnamed;

/**
 * This is a plain data holder. Unset fields keep Java's defaults of null and zero.
 */
public class KeyInfo {
    public String category;
    public int width;
    public int height;
    public String label;
    public String description;
    public String hint;

}
