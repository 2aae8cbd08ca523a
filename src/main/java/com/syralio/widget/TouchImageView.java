/*
 * ImageView that fits its drawable inside the view and lets the user drag it with one finger and
 * pinch-zoom it, all through one Matrix used as the image matrix. onMeasure fits and centres the
 * drawable while it is unzoomed and records the fitted content size. The touch listener feeds each
 * event to a ScaleGestureDetector, then handles dragging and click detection, while ScaleListener
 * keeps currentZoom between minZoom and maxZoom. After each pan or zoom, fixTranslation shifts the
 * matrix so that larger content covers the view and smaller content stays inside it.
 */
package com.syralio.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    public int viewWidth, viewHeight, prevHeight;
    static final int none = 0;
    /**
     * 0 means idle, 1 a one-finger drag set on ACTION_DOWN, 2 a pinch set in onScaleBegin; moves
     * are applied only in mode 1.
     */
    public int touchMode = none;

    // image transformation matrix
    public Matrix matrix;
    /**
     * Reused buffer for Matrix.getValues in fixTranslation.
     */
    public float[] values;
    public PointF lastTouch = new PointF();
    public PointF startTouch = new PointF();
    public ScaleGestureDetector scaleDetector;
    public float minZoom = 1.0f;
    public float maxZoom = 3f;
    /**
     * Zoom relative to the fitted size; the content sizes below are multiplied by it to get the
     * on-screen size.
     */
    public float currentZoom = 1f;
    /**
     * Fitted drawable size in view pixels at zoom 1, set in onMeasure; 0 until a drawable has been
     * fitted.
     */
    public float contentWidth;
    public float contentHeight;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public final void init(Context context) {
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix = new Matrix();
        values = new float[9];
        setImageMatrix(matrix);
        setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees each event first, so a pinch can switch touchMode to 2 before
                // the drag branch runs.
                scaleDetector.onTouchEvent(event);
                PointF point = new PointF(event.getX(), event.getY());

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(point);
                        startTouch.set(lastTouch);
                        touchMode = 1;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {
                            float moveX = point.x - lastTouch.x;
                            float moveY = point.y - lastTouch.y;
                            // On an axis where the zoomed content is no larger than the view, the
                            // finger movement is dropped.
                            float fixedX = fitDelta(moveX, viewWidth, contentWidth * currentZoom);
                            float fixedY = fitDelta(moveY, viewHeight, contentHeight * currentZoom);
                            matrix.postTranslate(fixedX, fixedY);
                            fixTranslation();
                            // Deltas are measured from the previous move event, not from the press
                            // point.
                            lastTouch.set(point.x, point.y);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = none;
                        int xDiff = (int) Math.abs(point.x - startTouch.x);
                        int yDiff = (int) Math.abs(point.y - startTouch.y);
                        // treat a release close to the press point as a click
                        if (xDiff < 3 && yDiff < 3)
                            performClick();
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = none;
                        break;
                }

                // Applies the matrix after each event, including changes made by the scale
                // detector.
                setImageMatrix(matrix);
                invalidate();
                // Returning true keeps this view receiving the rest of the gesture.
                return true;
            }

        });
    }

    public float fitDelta(float delta, float view, float content) {
        if (content <= view) { // image fits in view, don't move
            return 0f;
        } else {
            return delta;
        }
    }

    /**
     * Returns the shift that puts trans back in the allowed range. Larger content may sit between
     * view - content and 0: view 1000, content 1500, trans -600 gives 100. Smaller content must
     * stay inside: view 1000, content 800 allows 0 to 200, so trans 250 gives -50.
     */
    public float getOverflowCorrection(float trans, float view, float content) {
        float min, max;
        if (content <= view) {
            min = 0;
            max = view - content;
        } else {
            min = view - content;
            max = 0;
        }

        if (trans < min) {
            return -trans + min;
        } else if (trans > max) {
            return -trans + max;
        } else {
            return 0;
        }
    }

    public void fixTranslation() {
        matrix.getValues(values);
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];

        // Bounds use the fitted sizes times currentZoom, so they follow zoom changes.
        float fixX = getOverflowCorrection(transX, viewWidth, contentWidth * currentZoom);
        float fixY = getOverflowCorrection(transY, viewHeight, contentHeight * currentZoom);
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchMode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float prevZoom = currentZoom;
            // Clamping also rescales the factor so the matrix and currentZoom stay in step: 2.8
            // times 1.2 gives 3.36, capped to 3 with factor 3 / 2.8.
            currentZoom *= scaleFactor;

            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                scaleFactor = maxZoom / prevZoom;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                scaleFactor = minZoom / prevZoom;
            }

            // zoom around the view centre while the image does not fill the view
            if (contentWidth * currentZoom <= viewWidth || contentHeight * currentZoom <= viewHeight) {
                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
            } else {
                // Once the content overflows the view on both axes, zooming follows the fingers'
                // focus point.
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            }

            fixTranslation();
            return true;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // rescale when the view size changes
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if ((prevHeight != viewWidth || prevHeight != viewHeight) && viewWidth != 0 && viewHeight != 0) {
            prevHeight = viewHeight;
            // fit the image only while it is not zoomed
            if (currentZoom == 1) {
                Drawable d = getDrawable();
                // Without a drawable of known size there is nothing to fit, and fixTranslation is
                // skipped as well.
                if (d == null || d.getIntrinsicWidth() == 0 || d.getIntrinsicHeight() == 0) return;
                int bmWidth = d.getIntrinsicWidth();
                int bmHeight = d.getIntrinsicHeight();
                String str = "bmWidth: " + bmWidth + " bmHeight : " + bmHeight;

                // Scale the image to fit inside the view
                float scaleX = (float) viewWidth / (float) bmWidth;
                float scaleY = (float) viewHeight / (float) bmHeight;
                // The smaller ratio keeps the whole drawable visible: a 1080 x 1920 view with a
                // 1080 x 810 bitmap gives min(1.0, 2.37) = 1.0.
                float scale = Math.min(scaleX, scaleY);
                // setScale replaces the whole matrix, discarding any earlier pan.
                matrix.setScale(scale, scale);

                // Center the image, some spacing on sides
                float redundantYSpace = (float) viewHeight - (scale * (float) bmHeight);
                float redundantXSpace = (float) viewWidth - (scale * (float) bmWidth);
                redundantYSpace /= (float) 2;
                redundantXSpace /= (float) 2;

                // Splits the leftover space evenly; in the example (1920 - 810) / 2 = 555 px above
                // and below, leaving content of 1080 x 810.
                matrix.postTranslate(redundantXSpace, redundantYSpace);
                contentWidth = viewWidth - (2 * redundantXSpace);
                contentHeight = viewHeight - (2 * redundantYSpace);
                setImageMatrix(matrix);
            }
            // Also runs when the view resizes while zoomed, keeping the existing matrix within the
            // new bounds.
            fixTranslation();
        }
    }

    /**
     * Takes effect at the next pinch; a current zoom above the new cap is not reduced here.
     */
    public void setMaxZoom(float max) {
        maxZoom = max;
    }
}
