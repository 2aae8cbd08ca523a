/*
 * Runs the camera screen's capture in a fixed order. onResume starts a background thread, then
 * opens the camera right away or once the TextureView's surface arrives. openCamera picks the
 * camera and preview size, reports them, takes the one-permit semaphore and asks the system to
 * open the device. stateCallback.onOpened builds the preview session and gives the permit back.
 * onPause closes the camera under the same semaphore, so a close waits for any pending open, and
 * only then stops the thread.
 */
package tech.zalvetec.shk_sdk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.syralio.liveEasy.R;

import java.util.Arrays;
import java.util.concurrent.Semaphore;

import unnamed.ToastRunnable;

/**
 * Shows the back camera's preview (Camera2) in the layout's TextureView and sends each preview
 * frame, as YUV_420_888, to the image listener. The preview size is the camera size closest to the
 * wanted input size; it is reported through the ConnectionCallback with the sensor's orientation.
 */
public class CameraConnectionFragment extends Fragment {

    /** Told the chosen preview size and the camera sensor's orientation in degrees. */
    public interface ConnectionCallback {
        void onPreviewSizeChosen(Size size, int cameraRotation);
    }

    // smaller preview sides are not chosen
    public static final int MINIMUM_PREVIEW_SIZE = 320;

    /**
     * Set only by newInstance, with no arguments bundle: onCreateView uses layout, openCamera uses
     * inputSize and the callback, and the preview session uses imageListener.
     */
    public ConnectionCallback cameraConnectionCallback;
    public ImageReader.OnImageAvailableListener imageListener;
    public int layout;
    public Size inputSize;

    /**
     * Assigned in onCreateView and read in onResume, so the view must exist before the fragment
     * resumes.
     */
    public TextureView textureView;
    public String cameraId;
    /**
     * Set by onOpened and cleared by onDisconnected, onError and closeCamera; onConfigured checks
     * it so that a session arriving after a close is dropped.
     */
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public ImageReader previewReader;
    public Size previewSize;
    public Integer sensorOrientation;
    /**
     * Both exist only between onResume and onPause; camera state callbacks, session callbacks, the
     * repeating request and the image listener all run on this thread.
     */
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;
    /**
     * One permit, held from openCamera until onOpened, onDisconnected or onError, and for the body
     * of closeCamera.
     */
    private final Semaphore cameraOpenCloseLock = new Semaphore(1);

    public static CameraConnectionFragment newInstance(ConnectionCallback callback,
                                                       ImageReader.OnImageAvailableListener imageListener,
                                                       int layout, Size inputSize) {
        CameraConnectionFragment fragment = new CameraConnectionFragment();
        fragment.cameraConnectionCallback = callback;
        fragment.imageListener = imageListener;
        fragment.layout = layout;
        fragment.inputSize = inputSize;
        return fragment;
    }

    /**
     * Registered only when the surface is not ready at onResume; the first available surface
     * triggers openCamera. Size changes are ignored, and returning true lets the TextureView
     * release its SurfaceTexture.
     */
    public final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            openCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };

    public final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            // The finally block returns the permit taken in openCamera even if building the
            // session throws an unchecked exception.
            try {
                cameraDevice = camera;
                createCameraPreviewSession();
            } finally {
                cameraOpenCloseLock.release();
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            camera.close();
            cameraDevice = null;
            // frees the lock whether or not the open was still pending
            cameraOpenCloseLock.tryAcquire();
            cameraOpenCloseLock.release();
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            camera.close();
            cameraDevice = null;
            // Same release as onDisconnected, and then the hosting activity is closed.
            cameraOpenCloseLock.tryAcquire();
            cameraOpenCloseLock.release();
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold a TextureView with the id texture; onResume and the session read
        // it.
        View view = inflater.inflate(layout, container, false);
        textureView = (TextureView) view.findViewById(R.id.texture);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh thread on each resume, because onPause quits and joins the previous one.
        backgroundThread = new HandlerThread("ImageListener");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // The surface is usually still available when the fragment returns from a pause, so the
        // listener is not needed then.
        if (textureView.isAvailable()) {
            openCamera();
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    @Override
    public void onPause() {
        // The camera is closed first; quitSafely lets messages already queued run, and join waits
        // for the thread to end.
        closeCamera();
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that join cleared.
            Thread.currentThread().interrupt();
        }
        backgroundThread = null;
        backgroundHandler = null;
        super.onPause();
    }

    /**
     * The toast runs on the UI thread and is skipped once the fragment is detached.
     */
    public void showToast(String text) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ToastRunnable(this, activity, text));
        }
    }

    /** Opens the first back-facing camera, or the first camera when none faces back. */
    public void openCamera() {
        Activity activity = getActivity();
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            String chosen = null;
            StreamConfigurationMap map = null;
            CameraCharacteristics chosenCharacteristics = null;
            // Cameras without a stream map are skipped. With cameras 0 (front) and 1 (back),
            // camera 0 is taken first because nothing is chosen yet, then camera 1 replaces it and
            // the loop stops.
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                StreamConfigurationMap configurations = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (configurations == null) {
                    continue;
                }
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (chosen == null || (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK)) {
                    chosen = id;
                    map = configurations;
                    chosenCharacteristics = characteristics;
                }
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    break;
                }
            }
            if (chosen == null) {
                showToast("No camera found");
                return;
            }
            cameraId = chosen;
            // The orientation can be null; the callback then gets 0.
            sensorOrientation = chosenCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            previewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class), inputSize.getWidth(), inputSize.getHeight());
            cameraConnectionCallback.onPreviewSizeChosen(previewSize, sensorOrientation != null ? sensorOrientation : 0);
            // The permit is taken before the open request and released by stateCallback. If the
            // request throws, it is released here and the exception is rethrown to the outer
            // catch, which shows the toast.
            cameraOpenCloseLock.acquireUninterruptibly();
            try {
                manager.openCamera(cameraId, stateCallback, backgroundHandler);
            } catch (CameraAccessException | SecurityException e) {
                cameraOpenCloseLock.release();
                throw e;
            }
        } catch (CameraAccessException | SecurityException e) {
            showToast("The camera cannot be opened");
        }
    }

    public void closeCamera() {
        // Blocks while an open is still pending, so the close never races with onOpened.
        cameraOpenCloseLock.acquireUninterruptibly();
        try {
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (previewReader != null) {
                previewReader.close();
                previewReader = null;
            }
        } finally {
            cameraOpenCloseLock.release();
        }
    }

    /** Preview on the TextureView and frames to the image listener, repeated until closed. */
    public void createCameraPreviewSession() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // Sizes the texture's buffers to the chosen preview size, not to the view's size.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface surface = new Surface(texture);

            final CaptureRequest.Builder requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.addTarget(surface);

            // At most two frames are held; the listener must close each image, or the reader stops
            // delivering.
            previewReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
            previewReader.setOnImageAvailableListener(imageListener, backgroundHandler);
            requestBuilder.addTarget(previewReader.getSurface());

            // The session lists both surfaces because the request targets both.
            cameraDevice.createCaptureSession(Arrays.asList(surface, previewReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            if (cameraDevice == null) {
                                return;
                            }
                            captureSession = session;
                            // Continuous autofocus is set only once the session exists, just
                            // before the request is built.
                            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                            try {
                                // No capture callback; the request repeats until the session is
                                // closed.
                                captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
                            } catch (CameraAccessException e) {
                                showToast("The camera preview failed");
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            showToast("The camera preview failed");
                        }
                    }, backgroundHandler);
        } catch (CameraAccessException e) {
            showToast("The camera preview failed");
        }
    }

    /**
     * The size of exactly width x height if the camera offers it; otherwise the smallest one whose
     * sides are both at least the smaller of width and height (and MINIMUM_PREVIEW_SIZE); otherwise
     * the first offered.
     */
    public static Size chooseOptimalSize(Size[] choices, int width, int height) {
        // For a wanted size of 640x480, minSize is max(480, 320) = 480. If 800x600 and 1280x720
        // are offered, both qualify and 800x600 wins with the smaller area (480000 against
        // 921600).
        int minSize = Math.max(Math.min(width, height), MINIMUM_PREVIEW_SIZE);
        Size best = null;
        for (Size option : choices) {
            // An exact match is returned at once, even when it is below MINIMUM_PREVIEW_SIZE.
            if (option.getWidth() == width && option.getHeight() == height) {
                return option;
            }
            if (option.getWidth() >= minSize && option.getHeight() >= minSize) {
                // The areas are compared as long to avoid int overflow; on equal areas the earlier
                // option stays.
                if (best == null || (long) option.getWidth() * option.getHeight() < (long) best.getWidth() * best.getHeight()) {
                    best = option;
                }
            }
        }
        return best != null ? best : choices[0];
    }
}
