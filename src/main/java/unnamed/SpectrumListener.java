package unnamed;

public interface SpectrumListener {
    /**
     * Arguments arrive as the strongest band frequency, then the second one; -1 stands for no band.
     */
    public void onMaxAmpFreqs(double maxAmpFreq1, double maxAmpFreq2);
}
