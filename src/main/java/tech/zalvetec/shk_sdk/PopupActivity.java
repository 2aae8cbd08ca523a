/*
 * Runs object detection on camera preview frames and shows each tracked object as a tappable,
 * animated box over the preview. For each frame, processImage copies the pixels into a bitmap and
 * scales them into the square detector input. It then runs the detector on a background thread,
 * maps hits above the confidence threshold back to frame coordinates and hands them to the
 * tracker. The tracker calls back addTrackedBox, updateTrackedBox and removeTrackedBox, which keep
 * the boxes list and the overlay views in step, and a tap on a finished box reaches openPdfViewer.
 * processImage relies on the detector, bitmaps and matrices set up in onPreviewSizeChosen.
 */
package tech.zalvetec.shk_sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ImageReader;
import android.util.Log;
import android.util.Size;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import tech.zalvetec.shk_sdk.env.ImageUtils;

import unnamed.CallerTagLogger;
import unnamed.DetectionRecord;
import unnamed.Detector;
import unnamed.LayoutIds;
import unnamed.MenuListener;
import unnamed.ObjectTracker;
import unnamed.TfLiteObjectDetector;
import unnamed.TrackListener;
import unnamed.UiHelper;
import unnamed.ViewIds;

public class PopupActivity extends CameraActivity
        implements
        ImageReader.OnImageAvailableListener, TrackListener, MenuListener {

    public static final CallerTagLogger logger = new CallerTagLogger();

    /**
     * Side in pixels of the square bitmap the detector receives; frames are scaled down to it and
     * detections are scaled back up.
     */
    private static final int TF_OD_API_INPUT_SIZE = 300;
    private static final boolean TF_OD_API_IS_QUANTIZED = true;
    private static final String TF_OD_API_MODEL_FILE = "detect.tflite";
    private static final String TF_OD_API_LABELS_FILE = "file:///android_asset/coco_labels_list.txt";
    /**
     * Detections scoring below this are dropped before tracking; a score of exactly 0.6 is kept.
     */
    private static final float MINIMUM_CONFIDENCE_TF_OD_API = 0.6f;

    public enum DetectorMode {
        TF_OD_API;
    }

    public static final DetectorMode detectorMode =
            DetectorMode.TF_OD_API;

    /**
     * Requested preview size returned by getDesiredPreviewFrameSize; the size actually used
     * arrives in onPreviewSizeChosen.
     */
    public static final Size previewSize =
            new Size(640, 480);

    /**
     * Camera rotation minus screen rotation in degrees, which can be negative, e.g. 0 - 270 =
     * -270; toScreenRect tests it modulo 180.
     */
    public Integer sensorOrientation;

    public Detector detector;

    public Bitmap rgbFrameBitmap = null;
    public Bitmap croppedBitmap = null;

    /**
     * True while a frame is in the detector; it is set on the camera callback and cleared at the
     * end of the background run, so frames arriving in between are skipped.
     */
    public boolean computingDetection = false;

    public long timestamp = 0;

    /**
     * frameToCropTransform maps preview pixels into the detector input square;
     * cropToFrameTransform is its inverse and maps detection boxes back.
     */
    public Matrix frameToCropTransform;
    public Matrix cropToFrameTransform;

    /**
     * Reused copy of the latest frame's luminance plane, allocated at the length of the first one
     * copied.
     */
    public byte[] yuvBytes;

    public ObjectTracker tracker;
    public ViewGroup trackingOverlay;

    /**
     * One view per live track, matched to tracker records by randomId and changed only from
     * tracker callbacks.
     */
    public ArrayList<RecognitionBox> boxes;

    @Override
    public void updateTrackedBox(DetectionRecord record, RectF location) {
        // The box position comes from record.bounds converted to overlay pixels.
        final Rect r = toScreenRect(new RectF(record.bounds));

        // Walks every box, so all boxes with a matching id are moved, not just the first.
        for (int i = boxes.size() - 1; i >= 0; i--) {
            if (record.randomId == boxes.get(i).getRecognitionId()) {
                final RecognitionBox box = boxes.get(i);
                box.setLocation(r);
            }
        }
    }

    @Override
    public void addTrackedBox(DetectionRecord record) {
        Rect r = toScreenRect(new RectF(record.bounds));
        final RecognitionBox box =
                new RecognitionBox(this, this, record.randomId, record.index, r, record.label);
        // The list gains the box at once, while the view joins the overlay later on the UI thread,
        // since view hierarchy changes must happen there.
        boxes.add(box);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                trackingOverlay.addView(box);
            }
        });
    }

    @Override
    public void removeTrackedBox(DetectionRecord record) {
        // Walks backwards so that removing index i does not shift the boxes still to be checked.
        for (int i = boxes.size() - 1; i >= 0; i--) {
            if (record.randomId == boxes.get(i).getRecognitionId()) {
                final RecognitionBox box = boxes.get(i);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancels the box's pending redraw callbacks before the view is detached.
                        box.stopAnimation();
                        trackingOverlay.removeView(box);
                    }
                });
                // Removed from the list right away; the posted runnable keeps its own reference to
                // the view.
                boxes.remove(i);
            }
        }
    }

    // Maps a frame rectangle onto the overlay and shrinks it to a centered square.
    public final Rect toScreenRect(RectF bounds) {
        float w = previewWidth;
        float h = previewHeight;

        // When the sensor is a quarter turn off, the frame appears rotated, so width and height
        // swap; abs covers negative values, e.g. -270 % 180 = -90.
        if (Math.abs(sensorOrientation % 180) == 90) {
            w = previewHeight;
            h = previewWidth;
        }

        // The scale is chosen so the frame covers the whole overlay. Example: a 640x480 preview at
        // 90 degrees gives w=480, h=640; on a 1080x1920 overlay, scale = max(1920/640, 1080/480) =
        // 3, a 1440x1920 target.
        float scale = Math.max(trackingOverlay.getHeight() / h, trackingOverlay.getWidth() / w);
        ImageUtils.getTransformationMatrix(previewWidth, previewHeight, (int) (scale * w), (int) (scale * h),
                sensorOrientation, false).mapRect(bounds);

        float ox = 0;
        float oy = 0;

        // The part that overflows the overlay is split evenly on both sides. Continuing the
        // example, 1080/1920 = 0.5625 is not above 480/640 = 0.75, so ox = (480*1920/640 - 1080)/2
        // = 180 and x shifts left by 180.
        if ((float) trackingOverlay.getWidth() / trackingOverlay.getHeight() > w / h) {
            oy = (h * trackingOverlay.getWidth() / w - trackingOverlay.getHeight()) / 2f;
        } else {
            ox = (w * trackingOverlay.getHeight() / h - trackingOverlay.getWidth()) / 2f;
        }

        RectF screenRect =
                new RectF(bounds.left - ox, bounds.top - oy, bounds.right - ox, bounds.bottom - oy);

        // The square keeps the shorter side and is centered: a 200x100 rect gives side 100, insetX
        // 50, insetY 0.
        float side = Math.min(screenRect.width(), screenRect.height());
        float insetX = (screenRect.width() - side) / 2;
        float insetY = (screenRect.height() - side) / 2;

        return new Rect((int) (screenRect.left + insetX), (int) (screenRect.top + insetY),
                (int) (screenRect.left + insetX + side), (int) (screenRect.top + insetY + side));
    }

    @Override
    public Size getDesiredPreviewFrameSize() {
        return previewSize;
    }

    @Override
    public void onPreviewSizeChosen(final Size size, final int rotation) {
        // If loading fails, the activity finishes but the setup below still runs; detector keeps
        // its previous value, null on the first call, so processImage then skips every frame.
        try {
            detector =
                    TfLiteObjectDetector.create(
                            getAssets(),
                            TF_OD_API_MODEL_FILE,
                            TF_OD_API_LABELS_FILE,
                            TF_OD_API_INPUT_SIZE,
                            TF_OD_API_IS_QUANTIZED);
        } catch (final IOException e) {
            if (logger.isLoggable(Log.ERROR)) {
                Log.e(logger.tag, logger.format("Exception initializing classifier!", e));
            }
            Toast.makeText(
                    getApplicationContext(), "Classifier could not be initialized", Toast.LENGTH_SHORT)
                    .show();
            finish();
        }

        previewWidth = size.getWidth();
        previewHeight = size.getHeight();
        sensorOrientation = rotation - getScreenOrientation();
        if (logger.isLoggable(Log.INFO)) {
            Log.i(logger.tag, logger.format("Camera orientation relative to screen canvas: %d", sensorOrientation));
        }

        if (logger.isLoggable(Log.INFO)) {
            Log.i(logger.tag, logger.format("Initializing at size %dx%d", previewWidth, previewHeight));
        }
        // Holds the full RGB preview frame; croppedBitmap is redrawn each frame as the detector
        // input.
        rgbFrameBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        croppedBitmap = Bitmap.createBitmap(TF_OD_API_INPUT_SIZE, TF_OD_API_INPUT_SIZE, Bitmap.Config.ARGB_8888);

        frameToCropTransform =
                ImageUtils.getTransformationMatrix(
                        previewWidth, previewHeight, TF_OD_API_INPUT_SIZE, TF_OD_API_INPUT_SIZE,
                        sensorOrientation, false);
        cropToFrameTransform = new Matrix();
        // The inverse is what maps detector boxes back to preview coordinates in processImage.
        frameToCropTransform.invert(cropToFrameTransform);

        // The tracker receives this activity, so its callbacks use boxes and trackingOverlay,
        // which are created just before it.
        boxes = new ArrayList<RecognitionBox>();
        trackingOverlay = (ViewGroup) findViewById(ViewIds.recognitions_overlay);
        tracker = new ObjectTracker(this);
    }

    @Override
    public void openPdfViewer(final int index) {

        logger.debug(UiHelper.concat("open menu ", index));
        Intent intent =
                new Intent(getApplicationContext(), PDFViewActivity.class);
        // The tapped box's key, taken from record.index, is passed to the viewer as the classId
        // extra.
        intent.putExtra("classId", index);
        startActivity(intent);
    }

    @Override
    public void processImage() {
        // Counts every frame, including skipped ones.
        ++timestamp;
        final long currTimestamp = timestamp;
        byte[] originalLuminance = getLuminance();

        // Only one frame is in detection at a time; extra frames are released unprocessed.
        if (computingDetection || detector == null) {
            readyForNextImage();
            return;
        }
        computingDetection = true;
        logger.info("Preparing image " + currTimestamp + " for detection in bg thread.");

        rgbFrameBitmap.setPixels(getRgbBytes(), 0, previewWidth, 0, 0, previewWidth, previewHeight);

        // The buffer is sized once and then overwritten each frame.
        if (yuvBytes == null) {
            yuvBytes = new byte[originalLuminance.length];
        }
        System.arraycopy(originalLuminance, 0, yuvBytes, 0, originalLuminance.length);
        // All frame data this method uses is copied before readyForNextImage is called.
        readyForNextImage();

        final Canvas canvas = new Canvas(croppedBitmap);
        // Draws the preview through frameToCropTransform into the input square on the calling
        // thread; the background run then reads croppedBitmap.
        canvas.drawBitmap(rgbFrameBitmap, frameToCropTransform, null);

        runInBackground(
                new Runnable() {
                    @Override
                    public void run() {
                        final List<Detector.Detection> results =
                                detector.recognizeImage(croppedBitmap);

                        float minimumConfidence = MINIMUM_CONFIDENCE_TF_OD_API;
                        switch (detectorMode) {
                            case TF_OD_API:
                                minimumConfidence = MINIMUM_CONFIDENCE_TF_OD_API;
                                break;
                        }

                        final List<Detector.Detection> mappedRecognitions =
                                new LinkedList<Detector.Detection>();

                        for (final Detector.Detection result : results) {
                            final RectF location = result.getBounds();
                            // Kept detections have their bounds mapped in place from the input
                            // square back to preview pixels.
                            if (result.confidence >= minimumConfidence) {
                                cropToFrameTransform.mapRect(location);

                                result.bounds = location;
                                mappedRecognitions.add(result);
                            }
                        }

                        // The tracker gets a copy of the filtered list, and computingDetection is
                        // cleared only after it returns, so no new frame enters detection before
                        // the tracker has run.
                        tracker.updateTracks(new ArrayList<Detector.Detection>(mappedRecognitions));
                        computingDetection = false;
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.camera_connection_fragment_tracking;
    }
}
