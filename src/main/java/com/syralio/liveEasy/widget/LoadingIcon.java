/*
 * Draws a spinner image that turns five degrees further on each frame, centred in the size the
 * view was last measured at. onMeasure stores the width and height that onDraw uses to place the
 * image, so the icon is placed correctly only after a measure pass. onDraw keeps the animation
 * going by asking for another draw each time it finishes.
 */
package com.syralio.liveEasy.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.syralio.liveEasy.R;

import unnamed.LiveEasyUtil;

public class LoadingIcon extends AppCompatImageView {
    public Context context;

    /**
     * Rotation in degrees for the next draw. It grows by 5 per frame and is never reset.
     */
    public float angle = 0;

    public int viewWidth;
    public int viewHeight;

    public LoadingIcon(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap loadingImage = LiveEasyUtil.loadBitmap(this.context, R.drawable.loading);
        int loadingIconWidth = LiveEasyUtil.widthTo640Px(loadingImage.getWidth()) / 2;
        int loadingIconHeight = LiveEasyUtil.heightToPx(loadingImage.getHeight()) / 2;

        // The rect is the icon's size centred in the view, and only its centre is used below. For
        // example, a 400 px wide view and a 60 px icon give left 170, right 230 and a centre x of
        // 200.
        Rect rect = new Rect((this.viewWidth - loadingIconWidth) / 2, (this.viewHeight - loadingIconHeight) / 2, (this.viewWidth + loadingIconWidth) / 2, (this.viewHeight + loadingIconHeight) / 2);
        Matrix matrix = new Matrix();

        float px = rect.exactCenterX();
        float py = rect.exactCenterY();

        // The first translate moves the bitmap's own centre to the origin so the rotation turns it
        // in place. The last translate then puts that centre on the rect's centre. Without the
        // first step the image would swing around its top-left corner.
        matrix.postTranslate(-loadingIconWidth / 2, -loadingIconHeight / 2);
        matrix.postRotate(this.angle);
        matrix.postTranslate(px, py);

        Bitmap loadingImageBmp = Bitmap.createScaledBitmap(loadingImage, loadingIconWidth, loadingIconHeight, false);
        canvas.drawBitmap(loadingImageBmp, matrix, null);

        matrix.reset();
        angle += 5;

        // Schedules the next frame, so the spin goes on for as long as the view is drawn.
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);
    }

}
