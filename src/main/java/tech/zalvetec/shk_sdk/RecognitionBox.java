/*
 * Draws one detected object as a square whose border is revealed along an arc over two seconds,
 * then adds a title strip and an icon and accepts taps. A Handler runnable redraws every 10 ms
 * until the elapsed fraction from getPercent reaches 1, and stopAnimation cancels it. onDraw and
 * the touch listener both read location, and setLocation replaces it. Tapping a finished box calls
 * the listener's openPdfViewer with the key given at construction.
 */
package tech.zalvetec.shk_sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import unnamed.DrawableIds;
import unnamed.MenuListener;
import unnamed.TextPaints;

public class RecognitionBox extends View {

    /**
     * Construction time in milliseconds; the animation fraction is measured from it.
     */
    public long startTime;

    public Handler animationHandler;
    public Runnable animationRunnable;

    /**
     * Drawing and hit tests use this rect directly as coordinates on this view's canvas and in its
     * touch events.
     */
    public Rect location;
    public String title;
    public int recognitionId;

    public TextPaints textPaints;
    public Bitmap borderBitmap;
    public Bitmap titleBackgroundBitmap;
    public Bitmap manualIconBitmap;

    public RecognitionBox(final MenuListener listener, Context context, final int id, final int key,
                          final Rect rect, String title) {
        super(context);
        this.recognitionId = id;
        this.location = rect;
        this.title = title;

        context.getDrawable(DrawableIds.recognition_border);

        borderBitmap = BitmapFactory.decodeResource(context.getResources(),
                                                    DrawableIds.recognition_border);
        titleBackgroundBitmap = BitmapFactory.decodeResource(context.getResources(),
                                                             DrawableIds.recognition_title_bg);
        manualIconBitmap = BitmapFactory.decodeResource(context.getResources(),
                                                        DrawableIds.manual_icon);

        // 20 dp converted to pixels for this screen density, e.g. 40 px at density 2.
        float textSizeDp = 20;
        float textSizePx =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                          textSizeDp, getResources().getDisplayMetrics());
        textPaints = new TextPaints(textSizePx);

        Typeface typeface = Typeface.MONOSPACE;
        textPaints.textPaint.setTypeface(typeface);
        textPaints.strokePaint.setTypeface(typeface);
        // Center alignment makes the x passed to drawText the middle of the title.
        textPaints.textPaint.setTextAlign(Paint.Align.CENTER);
        textPaints.strokePaint.setTextAlign(Paint.Align.CENTER);

        startTime = System.currentTimeMillis();
        animationRunnable = new Runnable() {
            @Override
            public void run() {
                postInvalidate();
                // Reschedules itself while the fraction is below 1, so repainting stops about two
                // seconds after construction.
                if (getPercentOf(RecognitionBox.this) < 1.0) {
                    animationHandler.postDelayed(animationRunnable, 10);
                }
            }
        };

        animationHandler = new Handler();
        animationHandler.postDelayed(animationRunnable, 10);

        postInvalidate();

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Read at touch time so moves made by setLocation are honored; points on the edges
                // count as inside.
                Rect current = location;
                boolean inside = event.getX() >= current.left
                    && event.getX() <= current.right
                    && event.getY() >= current.top
                    && event.getY() <= current.bottom;
                // Taps count only after the reveal has finished and when the finger lifts inside
                // the box.
                if (event.getAction() == MotionEvent.ACTION_UP
                    && getPercentOf(RecognitionBox.this) >= 1.0
                    && inside) {
                    listener.openPdfViewer(key);
                }
                // Consuming events inside the box, ACTION_DOWN included, is what lets ACTION_UP
                // reach this listener; events outside pass on to the boxes beneath.
                return inside;
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint p = new Paint();

        double percent = getPercent();

        // An offscreen layer sized to the box, rebuilt on every draw, keeps the reveal mask from
        // affecting the rest of the canvas.
        Bitmap b = Bitmap.createBitmap(location.width(), location.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
        mask.setColor(0xff000000);
        // At 500 ms, percent is 0.25, giving a 90 degree sweep from the 3 o'clock position; the
        // area between the arc and its chord is filled, and past 2 s the sweep exceeds 360.
        c.drawArc(new RectF(0, 0, location.width(), location.height()),
                  0, (int) (percent * 360), false, p);

        // SRC_IN keeps border pixels only where the layer already holds the arc, so the border
        // appears as the sweep grows.
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect r = new Rect(0, 0, borderBitmap.getWidth() - 1, borderBitmap.getHeight() - 1);
        c.drawBitmap(borderBitmap, r, new Rect(0, 0, location.width(), location.height()), mask);

        canvas.drawBitmap(b, location.left, location.top, p);

        if (percent >= 1.0) {
            // The title strip is half the box width but at least 200 px, with height in 86:276
            // proportion; a 400 px box gives 200 by 62.
            int titleWidth = Math.max(location.width() / 2, 200);
            int titleHeight = (int) (86 * titleWidth / 276.0);

            Rect source =
                    new Rect(0, 0, titleBackgroundBitmap.getWidth() - 1,
                             titleBackgroundBitmap.getHeight() - 1);
            Rect dest = new Rect(location.left,
                                 location.bottom - titleHeight,
                                 location.left + titleWidth,
                                 location.bottom);
            canvas.drawBitmap(titleBackgroundBitmap, source, dest, p);

            // Stroke first, then fill on top at the same point, so the outline frames the letters;
            // the baseline sits a quarter of the strip height above the bottom.
            canvas.drawText(this.title,
                            location.left + (titleWidth / 2),
                            location.bottom - (titleHeight / 4),
                            textPaints.strokePaint);
            canvas.drawText(this.title,
                            location.left + (titleWidth / 2),
                            location.bottom - (titleHeight / 4),
                            textPaints.textPaint);

            // draw manual icon
            Rect iconSource =
                    new Rect(0, 0, manualIconBitmap.getWidth() - 1,
                             manualIconBitmap.getHeight() - 1);
            // A fixed 200 px icon square sits in the top right corner, whatever the box size.
            Rect iconDest = new Rect(location.right - 200, location.top,
                                     location.right, location.top + 200);
            canvas.drawBitmap(manualIconBitmap, iconSource, iconDest, p);
        }
    }

    public static double getPercentOf(RecognitionBox box) {
        return box.getPercent();
    }

    // Fraction of the two-second reveal animation that has elapsed.
    private double getPercent() {
        // Elapsed ms over 2000: 1000 ms gives 0.5, and the value keeps growing past 1.
        return (System.currentTimeMillis() - startTime)
               * 1.0 / 2000L;
    }

    public void stopAnimation() {
        // Removes the queued runnable so it neither repaints nor reschedules after this box is
        // removed.
        animationHandler.removeCallbacks(animationRunnable);
    }

    public void setLocation(Rect rect) {
        this.location = rect;
        // postInvalidate lets the tracker callback move the box from a non-UI thread.
        postInvalidate();
    }

    public int getRecognitionId() {
        return recognitionId;
    }
}
