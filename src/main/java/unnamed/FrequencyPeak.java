package unnamed;

/**
 * One run of equal tone pairs heard by the audio key: the two frequencies (x, y; -1 for none), the
 * position in the list it belongs to and how many frames in a row reported it.
 */
public class FrequencyPeak {
    public float x;
    public float y;
    public int index;
    public int count;

    /** Band of a reported frequency, so that two readings of one tone compare equal; -1 for none. */
    public static int bucket(float hz) {
        return FrequencyBandIndex.bandOf(hz);
    }
}
