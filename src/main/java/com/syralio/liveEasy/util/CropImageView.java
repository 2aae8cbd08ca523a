/*
 * An ImageView that scales its drawable to cover the whole content area, keeping the aspect ratio
 * and cropping whatever overflows. Two offsets from 0 to 1 choose which part of the overflow stays
 * visible, and 0.5 on both centres the crop. The scale and crop are applied through the image
 * matrix, which is recomputed when the view size changes and when setOffsetPercent is called.
 */
package com.syralio.liveEasy.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 根据比例自动缩放，裁剪图片。默认居中
 * */
public class CropImageView extends AppCompatImageView {

    /**
     * 0 keeps the left or top edge of the drawable, and 1 keeps the right or bottom edge.
     */
    public float verticalOffsetPercent = 0.5f;
    public float horizontalOffsetPercent = 0.5f;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The MATRIX scale type is needed for the matrix set in updateImageMatrix to be used when
        // drawing.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public final void updateImageMatrix() {
        Matrix matrix = getImageMatrix();
        // The view size is measured inside the padding, so the crop fills only the content area.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        final int drawableIntrinsicWidth;
        final int drawableIntrinsicHeight;
        if (getDrawable() != null) {
            drawableIntrinsicWidth = getDrawable().getIntrinsicWidth();
            drawableIntrinsicHeight = getDrawable().getIntrinsicHeight();
        } else {
            drawableIntrinsicWidth = 0;
            drawableIntrinsicHeight = 0;
        }


        // Scale so that the drawable covers the whole view.
        final float scale;
        // This compares aspect ratios by cross-multiplying. A drawable wider than the view is
        // fitted by height, and one taller than the view is fitted by width. For example, a
        // 400x200 drawable in a 100x100 view gives 40000 > 20000, so scale = 100 / 200 = 0.5.
        if (drawableIntrinsicWidth * viewHeight > viewWidth * drawableIntrinsicHeight) {
            scale = viewHeight / (float) drawableIntrinsicHeight;
        } else {
            scale = viewWidth / (float) drawableIntrinsicWidth;
        }
        String scaleMessage = "scale: " + scale;

        float dx = 0, dy = 0;
        // Size of the drawable region that fills the view at this scale.
        final float scaledDrawableWidth = viewWidth / scale;
        final float scaledDrawableHeight = viewHeight / scale;

        // Get the leftover amount of free space along the relevant axis.
        final float extraX = drawableIntrinsicWidth - scaledDrawableWidth;
        final float extraY = drawableIntrinsicHeight - scaledDrawableHeight;
        // Offset by a fixed percentage of the free space.
        dx += extraX * horizontalOffsetPercent;
        dy += extraY * verticalOffsetPercent;

        String horizontalMessage = "mHorizontalOffsetPercent: " + horizontalOffsetPercent;
        String verticalMessage = "mVerticalOffsetPercent: " + verticalOffsetPercent;
        // This maps the chosen source window, (100, 0, 300, 200) in the example, onto the whole
        // content rectangle. FILL scales the two axes independently, but both share one scale
        // here.
        matrix.setRectToRect(
                new RectF(dx, dy, dx + scaledDrawableWidth, dy + scaledDrawableHeight),
                new RectF(0, 0, viewWidth, viewHeight),
                Matrix.ScaleToFit.FILL);

        // The matrix is set again so the view picks up the changed values.
        setImageMatrix(matrix);
    }

    public void setOffsetPercent(float horizontalOffsetPercent, float verticalOffsetPercent) {
        if (this.horizontalOffsetPercent < 0 || this.verticalOffsetPercent < 0
                || this.horizontalOffsetPercent > 1.0f || this.verticalOffsetPercent > 1.0f) {
            throw new IllegalArgumentException("Offset values must be a float between 0.0 and 1.0");
        }
        String horizontalMessage = "horizontalOffsetPercent: " + horizontalOffsetPercent;
        String verticalMessage = "verticalOffsetPercent: " + verticalOffsetPercent;
        this.horizontalOffsetPercent = horizontalOffsetPercent;
        this.verticalOffsetPercent = verticalOffsetPercent;
        // The matrix is recomputed at once, so the new offsets show without waiting for a resize.
        updateImageMatrix();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The matrix depends on the view's width and height, so it is recomputed after each size
        // change.
        updateImageMatrix();
    }
}
