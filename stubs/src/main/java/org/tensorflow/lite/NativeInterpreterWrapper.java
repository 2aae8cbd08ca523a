// Stand-in for org.tensorflow.lite.NativeInterpreterWrapper (TensorFlow Lite,
// org.tensorflow:tensorflow-lite; there the class is package-private and runs the model through a JNI
// library built for Android only). Only the members the app calls. No model can be run here: the
// wrapper checks the model buffer and each run's inputs and outputs, and leaves the outputs as the
// caller filled them (for the object detector: zeroed arrays, no detections).
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.Map;

public final class NativeInterpreterWrapper implements AutoCloseable {

    private ByteBuffer model;
    private int numThreads = -1;

    /** buffer holds the model file: mapped from the file, or read into a direct buffer. */
    public NativeInterpreterWrapper(ByteBuffer buffer) {
        if (buffer == null || buffer.capacity() == 0) {
            throw new IllegalArgumentException("No model: the buffer is null or empty");
        }
        if (!buffer.isDirect()) {
            throw new IllegalArgumentException("The model must be in a mapped or direct ByteBuffer");
        }
        this.model = buffer;
    }

    public void setNumThreads(int numThreads) {
        checkOpen();
        if (numThreads < -1 || numThreads == 0) {
            throw new IllegalArgumentException("Thread count must be -1 or positive: " + numThreads);
        }
        this.numThreads = numThreads;
    }

    /**
     * Checks the inputs (at least one, none null) and outputs (at least one, each a non-null array or
     * buffer under a non-negative index); the outputs are left unchanged.
     */
    public void run(Object[] inputs, Map<Integer, Object> outputs) {
        checkOpen();
        if (inputs == null || inputs.length == 0) {
            throw new IllegalArgumentException("No inputs given");
        }
        for (int i = 0; i < inputs.length; i++) {
            if (inputs[i] == null) {
                throw new IllegalArgumentException("Input " + i + " is null");
            }
        }
        if (outputs == null || outputs.isEmpty()) {
            throw new IllegalArgumentException("No outputs given");
        }
        for (Map.Entry<Integer, Object> output : outputs.entrySet()) {
            Integer index = output.getKey();
            Object value = output.getValue();
            if (index == null || index < 0) {
                throw new IllegalArgumentException("Bad output index: " + index);
            }
            if (value == null || !(value.getClass().isArray() || value instanceof ByteBuffer)) {
                throw new IllegalArgumentException(
                        "Output " + index + " is neither an array nor a ByteBuffer");
            }
        }
    }

    @Override
    public void close() {
        model = null;
    }

    private void checkOpen() {
        if (model == null) {
            throw new IllegalStateException("The interpreter is closed");
        }
    }
}
