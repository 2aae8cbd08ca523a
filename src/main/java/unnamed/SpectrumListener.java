package unnamed;

public interface SpectrumListener {
    /**
     * Arguments arrive as latitude, then longitude, and must not be swapped.
     */
    public void onCoordinates(double latitude, double longitude);
}
