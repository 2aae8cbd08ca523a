/*
 * An image view that keeps a parent RelativeLayout and reports exactly the sizes given in its
 * measure specs, recording them in measuredWidth and measuredHeight; refresh and onLayout do
 * nothing.
 */
package com.syralio.liveEasy.main.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

public class CalendarWidget extends AppCompatImageView {

    public RelativeLayout parentLayout;
    public int measuredWidth;
    public int measuredHeight;

    public CalendarWidget(Context context, RelativeLayout parentLayout) {
        super(context);
        this.parentLayout = parentLayout;
    }

    @SuppressWarnings("all")
    public void refresh() {
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec sizes replace whatever super.onMeasure set, whatever the spec mode; an
        // UNSPECIFIED spec may carry size 0.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
