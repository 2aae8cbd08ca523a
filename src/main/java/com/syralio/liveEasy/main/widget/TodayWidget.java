/*
 * Sizes itself to whatever the parent's measure specs allow and logs each layout pass, with those
 * sizes, at error level; setHavePromotion ignores its argument.
 */
package com.syralio.liveEasy.main.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class TodayWidget extends AppCompatImageView {
    public TodayWidget(Context context) {
        super(context);

    }

    public void setHavePromotion(boolean mHavePromotion) {
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.e("TodayWidget", "changed = " + changed + ", left = " + left + ", top = " + top + ", right = " + right + ", bottom = "
                + bottom + ", measureWidth = " + measuredWidth + ", measureHieght = " + measuredHeight);
    }

    /**
     * Hold the spec sizes from the latest onMeasure; the log shows zero for them until the first
     * measure.
     */
    public int measuredWidth, measuredHeight;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
