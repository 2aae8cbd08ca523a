package unnamed;

/**
 * The six tone bands of the audio key. Band n (1..6) is centred on 16500 + 500 n Hz, that is
 * 17000 to 19500 Hz, and takes frequencies within 150 Hz of its centre.
 */
public class FrequencyBandIndex {

    public static final double FIRST_CENTRE_HZ = 17000;
    public static final double STEP_HZ = 500;
    public static final double HALF_WIDTH_HZ = 150;
    public static final int BANDS = 6;

    /** Band 1..6 of a frequency in Hz, or -1 when it lies in none. */
    public static int bandOf(float hz) {
        if (hz < 0) {
            return -1;
        }
        int band = (int) Math.round((hz - FIRST_CENTRE_HZ) / STEP_HZ) + 1;
        if (band < 1 || band > BANDS) {
            return -1;
        }
        return Math.abs(hz - frequencyOf(band)) <= HALF_WIDTH_HZ ? band : -1;
    }

    /** Centre frequency in Hz of band 1..6; -1 for any other number. */
    public static double frequencyOf(int band) {
        if (band < 1 || band > BANDS) {
            return -1;
        }
        return FIRST_CENTRE_HZ + (band - 1) * STEP_HZ;
    }
}
