/*
 * Builds two paints of one text size: a white fill paint and a black fill-and-stroke paint. The
 * stroke width is one eighth of the size, e.g. 8 for size 64. Both paints are fully opaque and not
 * anti-aliased.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

public class TextPaints {
    public final Paint textPaint;
    public final Paint strokePaint;

    public TextPaints(float textSize) {
        Paint paint = new Paint();
        textPaint = paint;
        paint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(false);
        textPaint.setAlpha(255);

        Paint paint2 = new Paint();
        strokePaint = paint2;
        paint2.setTextSize(textSize);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeWidth(textSize / 8.0F);
        strokePaint.setAntiAlias(false);
        strokePaint.setAlpha(255);
    }
}
