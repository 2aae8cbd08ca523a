package unnamed;

/**
 * Simple (mutable) pair of strings
 */
public class StringPair2 {

    /**
     * Both fields start null and can be reassigned at any time.
     */
    public String first;

    public String second;
}
