/*
 * Loads a TensorFlow Lite object-detection model and its label list from app assets, then runs the
 * model on bitmaps. create reads the labels and memory-maps the model. It then sizes a direct
 * input buffer for an imageSize by imageSize RGB image, at one byte per channel when quantized or
 * four when float, and gives the interpreter four threads. recognizeImage packs the bitmap's
 * pixels into that buffer and runs the interpreter with four outputs: boxes, classes, scores and
 * count. It then turns each of the ten result slots into a Detection. The input buffers are
 * instance state, so concurrent calls on one detector would write into the same buffer.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Trace;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.tensorflow.lite.NativeInterpreterWrapper;

/**
 * Object detector running a TensorFlow Lite model on bitmaps.
 */
public class TfLiteObjectDetector implements Detector {
    public static final CallerTagLogger logger = new CallerTagLogger();

    /**
     * Fixed number of result slots; recognizeImage always returns this many detections, whatever
     * their scores.
     */
    private static final int NUM_DETECTIONS = 10;
    /**
     * Thread count given to the interpreter in create.
     */
    private static final int NUM_THREADS = 4;
    /**
     * Float inputs become (channel - 128) / 128, so 0 maps to -1.0 and 255 to about 0.992.
     */
    private static final float IMAGE_MEAN = 128.0f;
    private static final float IMAGE_STD = 128.0f;

    // Config values.
    public int imageSize;

    // Pre-allocated buffers.
    public Vector<String> labels = new Vector<String>();
    /**
     * One ARGB int per input pixel, imageSize squared entries, filled by Bitmap.getPixels.
     */
    public int[] intValues;
    /**
     * Per slot, four box values read back as top, left, bottom, right and scaled by imageSize.
     */
    public float[][][] outputLocations;
    public float[][] outputClasses;
    public float[][] outputScores;
    public float[] numDetections;

    /**
     * Direct buffer in native byte order holding the packed RGB input.
     */
    public ByteBuffer imgData;

    public TfLiteInterpreter tfLite;

    /**
     * Chooses both the bytes per channel in imgData and whether pixels are written raw or
     * normalized.
     */
    public boolean isQuantized;

    /**
     * Initializes a TensorFlow Lite interpreter for detecting objects in images.
     *
     * @param assetManager  The asset manager to be used to load assets.
     * @param modelFilename The asset path of the model file.
     * @param labelFilename The filepath of label file for classes.
     * @param imageSize    The size of image input
     * @param isQuantized   Boolean representing model is quantized or not
     */
    public static Detector create(
            AssetManager assetManager,
            String modelFilename,
            String labelFilename,
            int imageSize,
            boolean isQuantized)
            throws IOException {
        final TfLiteObjectDetector d = new TfLiteObjectDetector();

        String labelsPathArray[] = labelFilename.split("file:///android_asset/");

        String actualFilename = labelsPathArray[1];
        InputStream labelsInput = assetManager.open(actualFilename);
        BufferedReader br =
                new BufferedReader(new InputStreamReader(labelsInput));
        String line;
        // Each line becomes one label in file order, so a label's index is its zero-based line
        // number.
        while ((line = br.readLine()) != null) {
            if (logger.isLoggable(Log.WARN)) {
                logger.format(line, new Object[0]);
            }
            d.labels.add(line);
        }
        br.close();

        d.imageSize = imageSize;

        try {
            // Maps only the asset's own byte range, from its start offset for its declared length,
            // read-only; the mapping stays valid after the stream and descriptor are closed below.
            AssetFileDescriptor fileDescriptor = assetManager.openFd(modelFilename);
            FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
            FileChannel fileChannel = inputStream.getChannel();
            long startOffset = fileDescriptor.getStartOffset();
            long declaredLength = fileDescriptor.getDeclaredLength();
            MappedByteBuffer buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
            inputStream.close();
            fileDescriptor.close();

            d.tfLite = new TfLiteInterpreter(buffer);

        } catch (Exception e) {
            // Any load failure, checked or not, surfaces as an unchecked RuntimeException wrapping
            // the cause.
            throw new RuntimeException(e);
        }

        d.isQuantized = isQuantized;
        // Pre-allocate buffers.
        int numBytesPerChannel;
        if (isQuantized) {
            numBytesPerChannel = 1;
            // Quantized
        } else {
            // Float
            numBytesPerChannel = 4;
        }
        // The leading 1 is the batch size; e.g. imageSize 300 gives 300*300*3 = 270000 bytes
        // quantized or 1080000 float.
        d.imgData = ByteBuffer.allocateDirect(1 * d.imageSize * d.imageSize * 3 * numBytesPerChannel);
        d.imgData.order(ByteOrder.nativeOrder());
        d.intValues = new int[d.imageSize * d.imageSize];

        // Reads the interpreter's wrapper field directly; null means that interpreter was closed.
        NativeInterpreterWrapper wrapper = d.tfLite.interpreter;
        if (wrapper == null) {
            throw new IllegalStateException("The interpreter has already been closed.");
        }
        wrapper.setNumThreads(NUM_THREADS);

        // recognizeImage replaces these arrays on every call, so these first ones are only used
        // until the first run.
        d.outputLocations = new float[1][NUM_DETECTIONS][4];
        d.outputClasses = new float[1][NUM_DETECTIONS];
        d.outputScores = new float[1][NUM_DETECTIONS];
        d.numDetections = new float[1];
        return d;
    }

    @Override
    public List<Detection> recognizeImage(final Bitmap bitmapRaw) {
        // Log this method so that it can be analyzed with systrace.
        Trace.beginSection("recognizeImage");

        Trace.beginSection("preprocessBitmap");

        // Preprocess the image data from 0-255 int to normalized float based
        // on the provided parameters.
        bitmapRaw.getPixels(intValues, 0, bitmapRaw.getWidth(), 0, 0, bitmapRaw.getWidth(), bitmapRaw.getHeight());

        // Rewinding restarts writes at position 0, so each call overwrites the previous image.
        // getPixels above fills intValues row by row, so the loop below only lines up for an
        // imageSize-square bitmap; a larger bitmap makes getPixels throw.
        imgData.rewind();
        for (int i = 0; i < imageSize; ++i) {
            for (int j = 0; j < imageSize; ++j) {
                // Row-major index; e.g. imageSize 300, row 2, column 5 gives 605.
                int pixelValue = intValues[i * imageSize + j];

                // Red, green and blue come from bits 16-23, 8-15 and 0-7 of the ARGB int, and
                // alpha is dropped; quantized input keeps raw 0-255 bytes.
                if(isQuantized){
                    // Quantized model
                    imgData.put((byte) ((pixelValue >> 16) & 0xFF));
                    imgData.put((byte) ((pixelValue >> 8) & 0xFF));
                    imgData.put((byte) (pixelValue & 0xFF));

                }
                else{ // Float model
                    // E.g. red 200 gives (200 - 128) / 128 = 0.5625.
                    imgData.putFloat((((pixelValue >> 16) & 0xFF)-IMAGE_MEAN)/IMAGE_STD);
                    imgData.putFloat((((pixelValue >> 8) & 0xFF)-IMAGE_MEAN)/IMAGE_STD);
                    imgData.putFloat(((pixelValue & 0xFF)-IMAGE_MEAN)/IMAGE_STD);
                }
            }
        }

        Trace.endSection();

        Trace.beginSection("feed");

        // Fresh output arrays each call, so results from an earlier run are not overwritten.
        outputLocations = new float[1][NUM_DETECTIONS][4];
        outputClasses = new float[1][NUM_DETECTIONS];
        outputScores = new float[1][NUM_DETECTIONS];
        numDetections = new float[1];

        // The interpreter fills outputs by index: 0 boxes, 1 classes, 2 scores, 3 the count of
        // valid detections.
        Object[] inputArray = {imgData};
        Map<Integer, Object> outputMap = new HashMap<>();
        outputMap.put(0, outputLocations);
        outputMap.put(1, outputClasses);
        outputMap.put(2, outputScores);
        outputMap.put(3, numDetections);
        Trace.endSection();

        // Run the inference call.
        Trace.beginSection("run");
        NativeInterpreterWrapper wrapper = tfLite.interpreter;
        if (wrapper == null) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
        // Blocks until inference finishes and has written all four arrays in outputMap.
        wrapper.run(inputArray, outputMap);

        Trace.endSection();

        // Show the best detections.
        // after scaling them back to the input size.
        final ArrayList<Detection> recognitions =
                new ArrayList<>(NUM_DETECTIONS);

        // All ten slots become detections; neither numDetections nor scores drop any here, so
        // filtering is left to the caller.
        for (int i = 0; i < NUM_DETECTIONS; ++i) {
            // Reorders box values into RectF(left, top, right, bottom) and scales them to pixels,
            // e.g. 0.25 with imageSize 300 gives 75.
            final RectF detection =
                    new RectF(
                            outputLocations[0][i][1] * imageSize,
                            outputLocations[0][i][0] * imageSize,
                            outputLocations[0][i][3] * imageSize,
                            outputLocations[0][i][2] * imageSize);

            // Class indices are offset by one into the label list.
            int labelOffset = 1;

            // The id is the slot index as text, e.g. "3"; the model's float class is cast to int
            // and offset by one for both the class index and the label lookup, so class 0.0 gives
            // labels[1].
            recognitions.add(
                    new Detection(
                            UiHelper.concat("", i),
                            (int) outputClasses[0][i] + labelOffset,
                            labels.get((int) outputClasses[0][i] + labelOffset),
                            outputScores[0][i],
                            detection));
        }
        Trace.endSection(); // "recognizeImage"
        return recognitions;
    }
}
