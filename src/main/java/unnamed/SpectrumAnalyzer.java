package unnamed;

import java.util.HashMap;

/**
 * Short-time Fourier transform over 16-bit audio. Samples are scaled to -1..1, cut into frames of
 * fftLen with half a frame of overlap, windowed and transformed; the power spectra of the frames
 * analysed since the last read are averaged. A full-scale sine in the middle of a bin reads about
 * 0 dB.
 */
public class SpectrumAnalyzer {

    public final int fftLen;
    public final double sampleRate;
    public final int hopLen;
    public final double[] window;
    public final double windowSum;

    // samples of the frame being filled
    public final double[] frame;
    public int framePos = 0;

    // scratch arrays of the transform
    public final double[] re;
    public final double[] im;

    // summed power of the frames analysed since the last read
    public final double[] spectrumAmpOutCum;
    public final double[] spectrumAmpOut;
    public double[] spectrumAmpDB;
    public int nAnalysed = 0;

    // peak search state, set by the sampling loop
    public double threshold;
    public HashMap<Integer, Double> spectrumAmpMap = new HashMap<Integer, Double>();
    public double maxAmpFreq1 = -1;
    public double maxAmpFreq2 = -1;

    /**
     * fftLen must be a power of two. windowName is "Hanning" or "Kaiser"; any other name gives a
     * rectangular window.
     */
    public SpectrumAnalyzer(int fftLen, int sampleRate, String windowName) {
        if (fftLen < 2 || (fftLen & (fftLen - 1)) != 0) {
            throw new IllegalArgumentException("FFT length must be a power of two: " + fftLen);
        }
        this.fftLen = fftLen;
        this.sampleRate = sampleRate;
        this.hopLen = fftLen / 2;
        this.frame = new double[fftLen];
        this.re = new double[fftLen];
        this.im = new double[fftLen];
        this.spectrumAmpOutCum = new double[fftLen / 2 + 1];
        this.spectrumAmpOut = new double[fftLen / 2 + 1];
        this.spectrumAmpDB = new double[fftLen / 2 + 1];
        this.window = new double[fftLen];
        double sum = 0;
        for (int i = 0; i < fftLen; i++) {
            double w;
            if ("Hanning".equals(windowName)) {
                w = 0.5 * (1 - Math.cos(2 * Math.PI * i / (fftLen - 1)));
            } else if ("Kaiser".equals(windowName)) {
                // beta 8: sidelobes about 60 dB down
                double r = 2.0 * i / (fftLen - 1) - 1;
                w = ModifiedBesselI0.modifiedBesselI0(8 * Math.sqrt(1 - r * r)) / ModifiedBesselI0.modifiedBesselI0(8);
            } else {
                w = 1;
            }
            window[i] = w;
            sum += w;
        }
        this.windowSum = sum;
    }

    /**
     * Takes the first length samples of data; each completed frame is analysed at once. A negative
     * length (a read error) feeds nothing.
     */
    public void feedData(short[] data, int length) {
        int n = Math.min(length, data.length);
        for (int i = 0; i < n; i++) {
            frame[framePos++] = data[i] / 32768.0;
            if (framePos == fftLen) {
                analyseFrame();
                // keep the second half as the start of the next frame
                System.arraycopy(frame, hopLen, frame, 0, fftLen - hopLen);
                framePos = fftLen - hopLen;
            }
        }
    }

    public final void analyseFrame() {
        for (int i = 0; i < fftLen; i++) {
            re[i] = frame[i] * window[i];
            im[i] = 0;
        }
        fft(re, im);
        // single-sided power, scaled so that a sine of amplitude A gives A^2
        double scale = 2.0 / windowSum;
        for (int k = 0; k <= fftLen / 2; k++) {
            double s = (k == 0 || k == fftLen / 2) ? scale / 2 : scale;
            double a = re[k] * s;
            double b = im[k] * s;
            spectrumAmpOutCum[k] += a * a + b * b;
        }
        nAnalysed++;
    }

    /**
     * Average power per bin of the frames analysed since the last call; with none new, the last
     * average again.
     */
    public double[] getSpectrumAmp() {
        if (nAnalysed != 0) {
            for (int k = 0; k < spectrumAmpOut.length; k++) {
                spectrumAmpOut[k] = spectrumAmpOutCum[k] / nAnalysed;
                spectrumAmpOutCum[k] = 0;
            }
            nAnalysed = 0;
        }
        return spectrumAmpOut;
    }

    /** The same average in dB (10 log10 of the power); silence reads -inf, clamped to -200. */
    public double[] getSpectrumAmpDB() {
        double[] amp = getSpectrumAmp();
        for (int k = 0; k < amp.length; k++) {
            spectrumAmpDB[k] = amp[k] > 1e-20 ? 10 * Math.log10(amp[k]) : -200;
        }
        return spectrumAmpDB;
    }

    /** In-place iterative radix-2 transform; the lengths are a power of two. */
    public static void fft(double[] re, double[] im) {
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i]; re[i] = re[j]; re[j] = t;
                t = im[i]; im[i] = im[j]; im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double ang = -2 * Math.PI / len;
            double wr = Math.cos(ang);
            double wi = Math.sin(ang);
            for (int i = 0; i < n; i += len) {
                double cr = 1, ci = 0;
                for (int k = 0; k < len / 2; k++) {
                    int a = i + k;
                    int b = a + len / 2;
                    double xr = re[b] * cr - im[b] * ci;
                    double xi = re[b] * ci + im[b] * cr;
                    re[b] = re[a] - xr;
                    im[b] = im[a] - xi;
                    re[a] += xr;
                    im[a] += xi;
                    double t = cr * wr - ci * wi;
                    ci = cr * wi + ci * wr;
                    cr = t;
                }
            }
        }
    }
}
