package unnamed;

/**
 * One opening of a facility: its date and time text, as the facility detail reply gives them.
 */
public class OpeningTime {

    /**
     * Both fields start null and can be reassigned at any time.
     */
    public String openDate;

    public String openTime;
}
