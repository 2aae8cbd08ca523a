/*
 * Delegates the count and the source images to a wrapped adapter. Each image is returned with a
 * flipped copy of its bottom slice stacked underneath, separated by a transparent gap and faded by
 * an alpha gradient.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * Wraps another CoverFlowImageAdapter and draws each of its bitmaps with a fading mirror image
 * below it: reflectionGap pixels apart, imageReflectionRatio of the image's height tall.
 */
public class ReflectingImageAdapter extends CoverFlowImageAdapter {

    public final CoverFlowImageAdapter linkedAdapter;
    /**
     * Read on each createBitmap call and truncated to whole pixels; a ratio that gives a 0-pixel
     * slice makes Bitmap.createBitmap throw.
     */
    public float reflectionGap;
    public float imageReflectionRatio;

    public ReflectingImageAdapter(CoverFlowImageAdapter linkedAdapter) {
        this.linkedAdapter = linkedAdapter;
    }

    @Override
    public int getCount() {
        return linkedAdapter.getCount();
    }

    @Override
    public Bitmap createBitmap(int position) {
        Bitmap original = linkedAdapter.getItem(position);
        int width = original.getWidth();
        int height = original.getHeight();
        // Example: height 200, ratio 0.5 and gap 4 give a 100-pixel slice and a result 304 pixels
        // tall.
        int reflectionHeight = (int) (height * imageReflectionRatio);
        int gap = (int) reflectionGap;

        Matrix flip = new Matrix();
        flip.preScale(1, -1);
        Bitmap reflection = Bitmap.createBitmap(original, 0, height - reflectionHeight, width,
                reflectionHeight, flip, false);

        Bitmap result = Bitmap.createBitmap(width, height + gap + reflectionHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(original, 0, 0, null);
        canvas.drawBitmap(reflection, 0, height + gap, null);

        // The mirror image fades from 70% to transparent towards its bottom edge.
        Paint fade = new Paint();
        fade.setShader(new LinearGradient(0, height + gap, 0, result.getHeight(),
                0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        // DST_IN multiplies the alpha already drawn in the reflection area by the gradient's alpha
        // instead of painting white over it.
        fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height + gap, width, result.getHeight(), fade);
        // The slice is already drawn into result, so its memory is freed now.
        reflection.recycle();
        return result;
    }
}
