/*
 * Lists detection results as lines of label and score over a partly transparent background fill;
 * setResults stores the list and schedules a redraw, which postInvalidate allows from any thread.
 */
package tech.zalvetec.shk_sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

import unnamed.Detector;
import unnamed.ResultsView;

public class RecognitionScoreView extends View implements ResultsView {

    public final float textSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                      24, getResources().getDisplayMetrics());
    public final Paint textPaint = new Paint();
    public final Paint backgroundPaint;
    public List<Detector.Detection> results;

    public RecognitionScoreView(final Context context, final AttributeSet set) {
        super(context, set);

        textPaint.setTextSize(textSize);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xcc4285f4);
    }

    @Override
    public void setResults(final List<Detector.Detection> results) {
        this.results = results;
        postInvalidate();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        final int x = 10;
        // Lines are 1.5 text sizes apart and the first baseline is that far down; with 24 dp at
        // density 2 (48 px), baselines fall at 72, 144, 216.
        int y = (int) (textPaint.getTextSize() * 1.5f);

        // The background is painted even when results is null, leaving an empty panel.
        canvas.drawPaint(backgroundPaint);

        if (results != null) {
            for (final Detector.Detection recog : results) {
                canvas.drawText(recog.text + ": " + recog.confidence,
                                x, y, textPaint);
                y += (int) (textPaint.getTextSize() * 1.5f);
            }
        }
    }
}
