/*
 * Connects the camera to a subclass that analyses frames. Once camera permission exists, a
 * fragment is placed in a container created in code, and the chosen preview size, stored before
 * the subclass hears it, enables frame handling. Each accepted frame is copied into reused plane
 * arrays and handed to the subclass. RGB conversion runs only on request, and the image stays
 * open, with later frames dropped, until readyForNextImage. A handler thread, alive from onResume
 * to onPause, runs posted background work.
 */
package tech.zalvetec.shk_sdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.nio.ByteBuffer;

import tech.zalvetec.shk_sdk.env.ImageUtils;

/**
 * Base of the camera screen: asks for the camera, shows CameraConnectionFragment (which delivers
 * YUV frames to onImageAvailable) and hands one frame at a time to processImage. The subclass reads
 * the frame with getRgbBytes / getLuminance, calls readyForNextImage when it has copied what it
 * needs, and runs its work through runInBackground.
 */
public abstract class CameraActivity extends Activity implements ImageReader.OnImageAvailableListener {

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_REQUEST = 1;

    public int previewWidth = 0;
    public int previewHeight = 0;

    public Handler handler;
    public HandlerThread handlerThread;

    /**
     * Set while a frame is out with the subclass; every new frame is closed unused until
     * postInferenceCallback clears it.
     */
    public boolean isProcessingFrame = false;
    public byte[][] yuvBytes = new byte[3][];
    public int[] rgbBytes = null;
    public int yRowStride;
    public Runnable postInferenceCallback;
    public Runnable imageConverter;

    public int containerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        FrameLayout container = new FrameLayout(this);
        // The id is generated because the container comes from code, not a layout, and the
        // fragment transaction needs it.
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);

        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            setFragment();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST) {
            // An empty result, as when the request is cancelled, counts as a refusal and ends the
            // screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setFragment();
            } else {
                Toast.makeText(this, "Camera permission is required", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    public void setFragment() {
        CameraConnectionFragment fragment = CameraConnectionFragment.newInstance(
                new CameraConnectionFragment.ConnectionCallback() {
                    @Override
                    public void onPreviewSizeChosen(Size size, int cameraRotation) {
                        // Sizes are stored before the subclass callback; until then,
                        // onImageAvailable ignores every frame.
                        previewHeight = size.getHeight();
                        previewWidth = size.getWidth();
                        CameraActivity.this.onPreviewSizeChosen(size, cameraRotation);
                    }
                },
                this,
                getLayoutId(),
                getDesiredPreviewFrameSize());
        getFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /** Takes the newest camera frame unless one is still being processed. */
    @Override
    public void onImageAvailable(ImageReader reader) {
        if (previewWidth == 0 || previewHeight == 0) {
            return;
        }
        if (rgbBytes == null) {
            // Allocated once from the first chosen size; for example, 640 x 480 gives 307,200
            // ints.
            rgbBytes = new int[previewWidth * previewHeight];
        }
        final Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        if (isProcessingFrame) {
            // Closing returns the buffer to the ImageReader, which has a fixed number of images;
            // if images were kept open, they would run out.
            image.close();
            return;
        }
        isProcessingFrame = true;
        final Image.Plane[] planes = image.getPlanes();
        for (int i = 0; i < planes.length && i < 3; i++) {
            ByteBuffer buffer = planes[i].getBuffer();
            // Plane arrays are reused and replaced only when a buffer's capacity differs.
            if (yuvBytes[i] == null || yuvBytes[i].length != buffer.capacity()) {
                yuvBytes[i] = new byte[buffer.capacity()];
            }
            buffer.get(yuvBytes[i]);
        }
        // Strides are taken now, while the image is open; the U and V planes are both read with
        // plane 1's strides.
        yRowStride = planes[0].getRowStride();
        final int uvRowStride = planes[1].getRowStride();
        final int uvPixelStride = planes[1].getPixelStride();

        // Conversion is only prepared here; it runs when the subclass calls getRgbBytes.
        imageConverter = new Runnable() {
            @Override
            public void run() {
                ImageUtils.convertYUV420ToARGB8888(yuvBytes[0], yuvBytes[1], yuvBytes[2], previewWidth, previewHeight,
                        yRowStride, uvRowStride, uvPixelStride, rgbBytes);
            }
        };
        postInferenceCallback = new Runnable() {
            @Override
            public void run() {
                image.close();
                isProcessingFrame = false;
            }
        };
        processImage();
    }

    /** The current frame as ARGB pixels, previewWidth x previewHeight. */
    public int[] getRgbBytes() {
        // Converts again on each call, from whichever frame's planes are current.
        imageConverter.run();
        return rgbBytes;
    }

    /** The current frame's Y plane. */
    public byte[] getLuminance() {
        // These are raw plane bytes: each row takes yRowStride bytes, which can exceed
        // previewWidth.
        return yuvBytes[0];
    }

    /** Releases the current frame, so the next one can be taken. */
    public void readyForNextImage() {
        // Null before the first frame, so an early call does nothing.
        if (postInferenceCallback != null) {
            postInferenceCallback.run();
        }
    }

    @Override
    public synchronized void onResume() {
        super.onResume();
        handlerThread = new HandlerThread("inference");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public synchronized void onPause() {
        // quitSafely lets messages already due finish, and join waits for the thread to end before
        // the handler is dropped.
        handlerThread.quitSafely();
        try {
            handlerThread.join();
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers can still see it.
            Thread.currentThread().interrupt();
        }
        handlerThread = null;
        // With handler null, runInBackground drops work posted while paused; the synchronized
        // methods keep the swap and the post from overlapping.
        handler = null;
        super.onPause();
    }

    public synchronized void runInBackground(Runnable r) {
        if (handler != null) {
            handler.post(r);
        }
    }

    /** The screen's rotation in degrees. */
    public int getScreenOrientation() {
        // Display rotation constants map to degrees, for example ROTATION_90 to 90; any other
        // value gives 0.
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_270:
                return 270;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_90:
                return 90;
            default:
                return 0;
        }
    }

    public abstract void processImage();

    public abstract void onPreviewSizeChosen(Size size, int rotation);

    public abstract int getLayoutId();

    public abstract Size getDesiredPreviewFrameSize();
}
