/*
 * A background thread owns one AudioRecord and one SpectrumAnalyzer for its whole run. run() waits
 * briefly, sizes and opens the recorder, then loops: it reads 1024-sample chunks, feeds them to
 * the analyzer and copies each new dB spectrum into spectrum. The band calibration levels live in
 * static LiveEasyUtil fields, so they outlast this thread and are shared with any other code that
 * touches them; setting one back to 0 sends later frames into calibration again. Other threads
 * steer the loop only through the volatile running and paused flags.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Records 16-bit mono audio at 48000 Hz and runs a 2048-point FFT over it. While any of
 * LiveEasyUtil.band1Level..band6Level is 0, each frame calibrates the peak level of each band. Once all six
 * are set, each analysed frame reports up to two dominant bands to the listener.
 */
public class SamplingThread extends Thread {

    public static final String TAG = "SamplingLoop";

    public SpectrumListener listener;

    public static final int SAMPLING_RATE = 48000; // in Hz
    /**
     * The VOICE_RECOGNITION source is the microphone input; CHANNEL and ENCODING make each sample
     * one signed 16-bit short.
     */
    public static final int SAMPLING = MediaRecorder.AudioSource.VOICE_RECOGNITION;
    public static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    public static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * 2048 points give FFT_LEN / 2 + 1 = 1025 bins from 0 to 24000 Hz, about 23.4 Hz apart at
     * 48000 Hz.
     */
    public static final int FFT_LEN = 2048;
    public static final int nFFTAverage = 1;
    /**
     * Used twice: as the read chunk in shorts (min of 1024 and FFT_LEN gives 1024) and as the
     * floor, in samples, for the recorder chunk size.
     */
    private static final int MIN_INTERNAL_BUFFER_SIZE = 1024;

    /**
     * Volatile so that a write from another thread, such as stopSampling, is seen by the loop on
     * its next pass; the loop exits once it reads false.
     */
    public volatile boolean running = true;
    /**
     * While true the loop keeps reading, which drains the recorder, but it drops the samples
     * without analysing them.
     */
    public volatile boolean paused = false;
    /**
     * Created in run() once the recorder exists, and null before that; the loop also stores the
     * threshold, the per-band peak map and the reported frequencies on it.
     */
    public SpectrumAnalyzer analyzer;

    /**
     * Copy of the latest dB spectrum, allocated in run() unless it already holds 1025 entries.
     */
    public double[] spectrum;

    /**
     * Only the listener is stored; its onMaxAmpFreqs callbacks run on this sampling thread, not on
     * the thread that created it.
     */
    public SamplingThread(SpectrumListener spectrumListener) {
        SystemClock.uptimeMillis();

        this.listener = spectrumListener;
    }

    @Override
    public void run() {
        // start is read just before dt, so dt is close to 0 and the thread sleeps nearly the full
        // 500 ms before opening the recorder.
        long start = SystemClock.uptimeMillis();
        // Wait for a short time before starting the recorder.
        long dt = SystemClock.uptimeMillis() - start;
        if (dt < 500) {
            String msg = UiHelper.newBuilder("wait more..")
                    .append(500 - dt)
                    .append(" ms")
                    .toString();
            // An interrupt here, as from stopSampling, ends the wait early; setup still continues,
            // and the loop then checks running.
            try {
                Thread.sleep(500 - dt);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Minimum recorder buffer in bytes for these settings; ERROR_BAD_VALUE means the rate,
        // channel or encoding is rejected, so nothing is opened.
        int internalBufferSize = AudioRecord.getMinBufferSize(SAMPLING_RATE, CHANNEL, ENCODING);
        if (internalBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            Log.e(TAG, "SamplingLoop::run(): Invalid AudioRecord parameter.\n");
            return;
        }
        short[] buffer;

        // the number of shorts to read in each read() call
        int readChunkSize = Math.min(MIN_INTERNAL_BUFFER_SIZE, FFT_LEN);
        int minBufferSamples = internalBufferSize / 2;
        // For example, a minimum of 3840 bytes gives 1920 samples, so bufferChunkSize = max(1920,
        // 1024) * 2 = 3840; samples then becomes ceil(48000 / 3840) * 3840 = 13 * 3840 = 49920,
        // and the recorder gets 2 * 49920 = 99840 bytes.
        int bufferChunkSize = Math.max(minBufferSamples, MIN_INTERNAL_BUFFER_SIZE) * 2;
        // recorder buffer holds about one second of samples, rounded up to whole chunks
        int samples = (int) Math.ceil((double) SAMPLING_RATE / (double) bufferChunkSize) * bufferChunkSize;

        int bufferSize = 0;
        AudioRecord recorder;

        try {
            // The constructor throws IllegalArgumentException for parameters it rejects outright;
            // other failures leave it in STATE_UNINITIALIZED, which is checked after the startup
            // message.
            recorder = new AudioRecord(SAMPLING, SAMPLING_RATE, CHANNEL, ENCODING,
                    bufferSize = 2 * samples);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Fail to initialize recorder.");
            return;
        }
        // One read fills 1024 shorts, half of a 2048-point frame.
        buffer = new short[readChunkSize];
        {
            String msg = UiHelper.newBuilder("SamplingLoop::Run(): Starting recorder... \n")
                    .append(String.format("  sample rate     : %d Hz (request %d Hz)\n", recorder.getSampleRate(), SAMPLING_RATE))
                    .append(String.format("  min buffer size : %d samples, %d Bytes\n", minBufferSamples, internalBufferSize))
                    .append(String.format("  buffer size     : %d samples, %d Bytes\n", samples, bufferSize))
                    .append(String.format("  read chunk size : %d samples, %d Bytes\n", readChunkSize, readChunkSize * 2))
                    .append(String.format("  FFT length      : %d\n", FFT_LEN))
                    .append(String.format("  nFFTAverage     : %d\n", nFFTAverage))
                    .toString();
        }

        // A recorder can be constructed yet unusable, so it is released here before the thread
        // ends.
        if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
            Log.e(TAG, "SamplingLoop::run(): Fail to initialize AudioRecord()");
            recorder.release();
            return;
        }
        int bytesRead;

        // Creates the FFT object
        analyzer = new SpectrumAnalyzer(FFT_LEN, recorder.getSampleRate(), "Hanning");
        if (spectrum == null || spectrum.length != FFT_LEN / 2 + 1)
            spectrum = new double[FFT_LEN / 2 + 1];
        try {
            // startRecording throws IllegalStateException when the recorder cannot record; the
            // thread then ends without entering the loop.
            recorder.startRecording();
        } catch (IllegalStateException e) {
            Log.e(TAG, "Fail to start recording.");
            return;
        }
        // Each pass does one blocking read, so a stop request takes effect only after the current
        // read returns.
        while (running) {
            // read returns the number of shorts copied, at most buffer.length, or a negative error
            // code; a negative value ends the loop and falls through to stop and release.
            bytesRead = recorder.read(buffer, 0, buffer.length);
            if (bytesRead < 0) {
                Log.e(TAG, "SamplingLoop::run(): read failed: " + bytesRead);
                break;
            }
            if (!paused) {
                // Analyzes the samples.
                analyzer.feedData(buffer, bytesRead);

                // Frames where the analyzer reports no completed analysis skip all band work, and
                // spectrum keeps its previous contents.
                if (analyzer.nAnalysed >= 1) {
                    double[] src = analyzer.getSpectrumAmpDB();
                    // Copies src.length values, so the analyzer's spectrum must not be longer than
                    // the 1025 entries of spectrum.
                    System.arraycopy(src, 0, spectrum, 0, src.length);
                } else {
                    continue;
                }


                // Detection runs only when every band has a nonzero calibrated level; 0 marks a
                // level as unset, so any band still at 0 keeps the thread in the calibration
                // branch.
                if (LiveEasyUtil.band1Level != 0 && LiveEasyUtil.band2Level != 0 && LiveEasyUtil.band3Level != 0 &&
                        LiveEasyUtil.band4Level != 0 && LiveEasyUtil.band5Level != 0 && LiveEasyUtil.band6Level != 0) {

                    analyzer.getSpectrumAmpDB();
                    double sensitivity = LiveEasyUtil.getSensitivity();
                    // The constant is below 1, so its log10 is negative; a positive sensitivity
                    // therefore gives a negative dB threshold, and a larger sensitivity pushes it
                    // lower.
                    double margin = sensitivity * Math.log10(3.814697265625e-06);

                    analyzer.threshold = margin;
                    // A new map each frame keeps one frame's peaks out of the next; keys are band
                    // numbers and values are the strongest qualifying dB in each band.
                    analyzer.spectrumAmpMap = new HashMap<Integer, Double>();

                    // Collect the strongest peak of each frequency band
                    double ADAPT_INDEX = 3;
                    // Walks every bin and maps bin i to i * sampleRate / fftLen Hz; at 48000 Hz
                    // and 2048 points, bin 100 lands near 2344 Hz.
                    for (int i = 0; i < analyzer.spectrumAmpDB.length; i++) {
                        // l is the value of the frequency in double
                        double l = (i * analyzer.sampleRate) / analyzer.fftLen;
                        // m is the intensity of the frequency in double
                        double m = analyzer.spectrumAmpDB[i];

                        // currentBandLevel takes the calibrated level of this bin's band. Bins outside bands
                        // 1..6 leave it unchanged, and band -1 is skipped below.
                        if (FrequencyBandIndex.bandOf((float) l) == 5) {
                            LiveEasyUtil.currentBandLevel = LiveEasyUtil.band5Level;
                        } else if (FrequencyBandIndex.bandOf((float) l) == 6) {
                            LiveEasyUtil.currentBandLevel = LiveEasyUtil.band6Level;
                        } else if (FrequencyBandIndex.bandOf((float) l) == 4) {
                            LiveEasyUtil.currentBandLevel = LiveEasyUtil.band4Level;
                        } else if (FrequencyBandIndex.bandOf((float) l) == 3) {
                            LiveEasyUtil.currentBandLevel = LiveEasyUtil.band3Level;
                        } else if (FrequencyBandIndex.bandOf((float) l) == 2) {
                            LiveEasyUtil.currentBandLevel = LiveEasyUtil.band2Level;
                        } else if (FrequencyBandIndex.bandOf((float) l) == 1) {
                            LiveEasyUtil.currentBandLevel = LiveEasyUtil.band1Level;
                        }

                        if (FrequencyBandIndex.bandOf((float) l) != -1) { // frequency lies in a known band
                            // A bin counts only if it beats both the threshold and its band's
                            // calibrated level plus 3 dB; with a band level of -40 and a threshold
                            // of -54, a bin at -36 passes and one at -38 does not.
                            if (m > analyzer.threshold && m > LiveEasyUtil.currentBandLevel + ADAPT_INDEX) { // m is > margin value
                                // Only the dB value is kept for each band, not the bin, so a
                                // band's reported frequency later comes from
                                // FrequencyBandIndex.frequencyOf rather than from its loudest bin.
                                if (analyzer.spectrumAmpMap.containsKey(FrequencyBandIndex.bandOf((float) l))) { // save the max value for each freq key
                                    if (m > analyzer.spectrumAmpMap.get(FrequencyBandIndex.bandOf((float) l))) {
                                        String log = new StringBuilder()
                                                .append("Freq: ")
                                                .append(l)
                                                .append(", Db: ")
                                                .append(m)
                                                .toString();
                                        analyzer.spectrumAmpMap.put(FrequencyBandIndex.bandOf((float) l), m);
                                    }
                                } else { // first peak found for freq key
                                    String log = new StringBuilder()
                                            .append("Freq: ")
                                            .append(l)
                                            .append(", Db: ")
                                            .append(m)
                                            .toString();
                                    analyzer.spectrumAmpMap.put(FrequencyBandIndex.bandOf((float) l), m);
                                }
                            }
                        }
                    }

                    if (analyzer.spectrumAmpMap.entrySet().size() > 0) {
                        String log = UiHelper.newBuilder("spectrumAmpMap Size: ")
                                .append(analyzer.spectrumAmpMap.entrySet().size())
                                .toString();
                    }

                    // With three or more bands, only the top three by dB matter. If the gap from
                    // first to second is smaller than the gap from second to third, the two
                    // loudest are reported together; otherwise the loudest is reported alone. For
                    // -20, -22, -35 the gaps are 2 and 13, giving two bands; for -20, -30, -32
                    // they are 10 and 2, giving one.
                    if (analyzer.spectrumAmpMap.entrySet().size() > 2) { // more than 2 freq detected
                        // The sorted copy iterates loudest first, which the index-based loop below
                        // relies on.
                        analyzer.spectrumAmpMap = sortByValue(analyzer.spectrumAmpMap); // sort freq key according to its amplitude
                        int maxAmpFreq[] = new int[3];
                        double difference1;
                        double difference2;
                        int index = 0;
                        // Keys arrive in descending dB order, so maxAmpFreq[0] to [2] receive the
                        // three loudest bands; any further entries are counted but ignored.
                        for (Integer freq : analyzer.spectrumAmpMap.keySet()) {
                            if (index == 0) {
                                maxAmpFreq[0] = freq;
                            }
                            if (index == 1) {
                                maxAmpFreq[1] = freq;
                            }
                            if (index == 2) {
                                maxAmpFreq[2] = freq;
                            }
                            index++;
                        }

                        difference1 = Math.abs(analyzer.spectrumAmpMap.get(maxAmpFreq[0]) - analyzer.spectrumAmpMap.get(maxAmpFreq[1])); // 1 - 2
                        difference2 = Math.abs(analyzer.spectrumAmpMap.get(maxAmpFreq[1]) - analyzer.spectrumAmpMap.get(maxAmpFreq[2])); // 2 - 3
                        // Equal gaps fall to the else branch, which reports one band.
                        if (difference1 < difference2) {
                            analyzer.maxAmpFreq1 = FrequencyBandIndex.frequencyOf(maxAmpFreq[0]);
                            analyzer.maxAmpFreq2 = FrequencyBandIndex.frequencyOf(maxAmpFreq[1]);
                            String log = new StringBuilder()
                                    .append("maxAmpFreq1: ")
                                    .append(analyzer.maxAmpFreq1)
                                    .append(", maxAmpFreq2: ")
                                    .append(analyzer.maxAmpFreq2)
                                    .toString();
                            listener.onMaxAmpFreqs(analyzer.maxAmpFreq1, analyzer.maxAmpFreq2);

                        } else {
                            analyzer.maxAmpFreq1 = FrequencyBandIndex.frequencyOf(maxAmpFreq[0]);
                            // -1 marks that there is no second frequency, both in the analyzer
                            // field and in the callback.
                            analyzer.maxAmpFreq2 = -1;
                            String log = new StringBuilder()
                                    .append("maxAmpFreq1: ")
                                    .append(analyzer.maxAmpFreq1)
                                    .append(", maxAmpFreq2: -1")
                                    .toString();
                            listener.onMaxAmpFreqs(analyzer.maxAmpFreq1, analyzer.maxAmpFreq2);
                        }
                    } else if (analyzer.spectrumAmpMap.entrySet().size() == 2) { // only 2 freq detected
                        analyzer.spectrumAmpMap = sortByValue(analyzer.spectrumAmpMap); // sort freq key according to its amplitude
                        double difference1, difference2;
                        // Set from the first entry before it is ever read, so its 0.0 start value
                        // is never used.
                        double maxAmp1 = 0.0d; // max amp for freq1
                        double maxAmp2;
                        boolean firstIter = true;
                        for (Map.Entry<Integer, Double> entry : analyzer.spectrumAmpMap.entrySet()) {
                            if (firstIter) {
                                analyzer.maxAmpFreq1 = FrequencyBandIndex.frequencyOf(entry.getKey());
                                firstIter = false;
                                maxAmp1 = entry.getValue();
                            } else {

                                difference1 = Math.abs(maxAmp1 - entry.getValue()); // 1 - 2

                                maxAmp2 = entry.getValue(); // amp of freq2

                                // Keys are band numbers, so each case subtracts that band's
                                // calibrated level; the default uses the raw amplitude for any
                                // other key.
                                switch (entry.getKey()) { // compare with the calibrated amp of the band
                                    case 1:
                                        difference2 = maxAmp2 - LiveEasyUtil.band1Level;
                                        break;
                                    case 2:
                                        difference2 = maxAmp2 - LiveEasyUtil.band2Level;
                                        break;
                                    case 3:
                                        difference2 = maxAmp2 - LiveEasyUtil.band3Level;
                                        break;
                                    case 4:
                                        difference2 = maxAmp2 - LiveEasyUtil.band4Level;
                                        break;
                                    case 5:
                                        difference2 = maxAmp2 - LiveEasyUtil.band5Level;
                                        break;
                                    case 6:
                                        difference2 = maxAmp2 - LiveEasyUtil.band6Level;
                                        break;
                                    default:
                                        difference2 = maxAmp2;
                                        break;
                                }
                                if (difference1 < Math.abs(difference2)) {
                                    analyzer.maxAmpFreq2 = FrequencyBandIndex.frequencyOf(entry.getKey());
                                    String log = new StringBuilder()
                                            .append("maxAmpFreq1: ")
                                            .append(analyzer.maxAmpFreq1)
                                            .append(", maxAmpFreq2: ")
                                            .append(analyzer.maxAmpFreq2)
                                            .toString();
                                    listener.onMaxAmpFreqs(analyzer.maxAmpFreq1, analyzer.maxAmpFreq2);

                                } else {
                                    String log = new StringBuilder()
                                            .append("maxAmpFreq1: ")
                                            .append(analyzer.maxAmpFreq1)
                                            .append(", maxAmpFreq2: -1")
                                            .toString();
                                    listener.onMaxAmpFreqs(analyzer.maxAmpFreq1, -1);
                                }
                                // Ends the loop after the second entry, which is the last one in a
                                // two-entry map.
                                break;
                            }
                        }
                    } else if (analyzer.spectrumAmpMap.entrySet().size() == 1) { // only 1 freq detected
                        // Takes the single band as the first frequency and removes it, which
                        // leaves the map empty.
                        for (Iterator<Map.Entry<Integer, Double>> iterator = analyzer.spectrumAmpMap.entrySet().iterator(); iterator.hasNext(); ) {
                            Map.Entry<Integer, Double> entry = iterator.next();
                            analyzer.maxAmpFreq1 = (FrequencyBandIndex.frequencyOf(entry.getKey()));
                            iterator.remove(); // avoids a ConcurrentModificationException
                        }
                        // The second slot is always -1 in this branch.
                        listener.onMaxAmpFreqs(analyzer.maxAmpFreq1, -1);

                    } else {
                        // No band qualified, so both slots report -1; the callback therefore fires
                        // on every analysed detection frame, including empty ones.
                        listener.onMaxAmpFreqs(-1, -1);
                    }
                } else { // first tap
                    // Calibration raises each band's stored level to the loudest dB seen in that
                    // band across this and any earlier calibration frames. Once a frame leaves all
                    // six levels nonzero, the next analysed frame switches to detection.
                    analyzer.getSpectrumAmpDB();
                    for (int i = 0; i < analyzer.spectrumAmpDB.length; i++) {
                        // l is the value of the frequency in double
                        double l = (i * analyzer.sampleRate) / analyzer.fftLen;
                        // m is the intensity of the frequency in double
                        double m = analyzer.spectrumAmpDB[i];

                        // Bins outside bands 1 to 6 match no branch and leave every level
                        // unchanged.
                        if (FrequencyBandIndex.bandOf((float) l) == 1) {
                            // A level of exactly 0.0 counts as unset and takes the first bin's
                            // value; for band 1 bins at -50, -42 and -47 starting from 0, the
                            // level goes to -50, then -42, and stays at -42.
                            if (LiveEasyUtil.band1Level == 0.0 || m > LiveEasyUtil.band1Level) {
                                LiveEasyUtil.band1Level = m;
                            }
                        } else if (FrequencyBandIndex.bandOf((float) l) == 2) {
                            if (LiveEasyUtil.band2Level == 0.0 || m > LiveEasyUtil.band2Level) {
                                LiveEasyUtil.band2Level = m;
                            }
                        } else if (FrequencyBandIndex.bandOf((float) l) == 3) {
                            if (LiveEasyUtil.band3Level == 0.0 || m > LiveEasyUtil.band3Level) {
                                LiveEasyUtil.band3Level = m;
                            }
                        } else if (FrequencyBandIndex.bandOf((float) l) == 4) {
                            if (LiveEasyUtil.band4Level == 0.0 || m > LiveEasyUtil.band4Level) {
                                LiveEasyUtil.band4Level = m;
                            }
                        } else if (FrequencyBandIndex.bandOf((float) l) == 5) {
                            if (LiveEasyUtil.band5Level == 0.0 || m > LiveEasyUtil.band5Level) {
                                LiveEasyUtil.band5Level = m;
                            }
                        } else if (FrequencyBandIndex.bandOf((float) l) == 6) {
                            if (LiveEasyUtil.band6Level == 0.0 || m > LiveEasyUtil.band6Level) {
                                LiveEasyUtil.band6Level = m;
                            }
                        }
                    }
                }
            }
        }
        // Reached once running is false or a read has failed.
        recorder.stop();
        // stop halts capture and release frees the recorder; a Thread runs only once, so sampling
        // again needs a new SamplingThread.
        recorder.release();
    }

    /**
     * Returns a LinkedHashMap, typed as HashMap, that iterates by descending value.
     * Collections.sort is stable, so equal values keep their order from the input map's iteration.
     * Values must be mutually Comparable; here they are Double dB levels. The input map is not
     * modified.
     */
    public final HashMap sortByValue(HashMap hm) {
        // Create a list from elements of HashMap
        List list = new LinkedList(hm.entrySet());
        // Sort the list by descending value
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // Comparing o2 with o1 reverses natural order, which puts the loudest entry first.
                return ((Comparable) ((Map.Entry) (o2)).getValue())
                        .compareTo(((Map.Entry) (o1)).getValue());
            }
        });
        // put data from sorted list to hashmap
        HashMap temp = new LinkedHashMap();
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            temp.put(entry.getKey(), entry.getValue());
        }
        return temp;
    }

    /**
     * Called from another thread. If it arrives during the initial sleep, the interrupt cuts the
     * sleep short; setup still runs, but the loop exits at once and the recorder is stopped and
     * released.
     */
    public void stopSampling() {
        running = false;
        interrupt();
    }
}
