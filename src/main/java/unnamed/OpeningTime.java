package unnamed;

/**
 * Simple (mutable) pair of strings
 */
public class OpeningTime {

    /**
     * Both fields start null and can be reassigned at any time.
     */
    public String openDate;

    public String openTime;
}
