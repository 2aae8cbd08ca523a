// Stand-in for com.baoyz.swipemenulistview.SwipeMenuLayout (SwipeMenuListView library, not served by
// any registry): one row of the list, the adapter's content view with the row's SwipeMenuView laid
// out just beyond its right edge. Sliding the row to the left brings the menu in; SwipeMenuListView
// drives the slide from its touch events.
package com.baoyz.swipemenulistview;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class SwipeMenuLayout extends ViewGroup {

    private static final long ANIMATION_MS = 200;

    private final View contentView;
    private final SwipeMenuView menuView;
    private final Interpolator closeInterpolator;
    private final Interpolator openInterpolator;
    private int position;
    /** How far the row is slid to the left: 0 closed, -menu width fully open. */
    private int offset;
    private ValueAnimator animator;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView, Interpolator closeInterpolator,
                           Interpolator openInterpolator) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        this.closeInterpolator = closeInterpolator;
        this.openInterpolator = openInterpolator;
        LayoutParams lp = contentView.getLayoutParams();
        int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        addView(menuView);
    }

    public View getContentView() {
        return contentView;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        menuView.setPosition(position);
    }

    /** Shuts the menu at once, with no animation (a recycled row starts closed). */
    public void closeMenu() {
        stopAnimation();
        setOffset(0);
    }

    int getMenuWidth() {
        return menuView.getMenuWidth();
    }

    int getOffset() {
        return offset;
    }

    boolean isOpen() {
        return offset != 0;
    }

    boolean isOnMenu(float x) {
        return x >= getLeft() + getWidth() + offset;
    }

    void setOffset(int value) {
        offset = Math.max(-getMenuWidth(), Math.min(0, value));
        contentView.setTranslationX(offset);
        menuView.setTranslationX(offset);
    }

    void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /** Slides the row to {@code target}: 0 closes the menu, -menu width opens it. */
    void animateTo(int target) {
        stopAnimation();
        if (offset == target) {
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_MS);
        Interpolator interpolator = target == 0 ? closeInterpolator : openInterpolator;
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams lp = contentView.getLayoutParams();
        int contentWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? widthMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        contentView.measure(contentWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        contentView.layout(0, 0, width, height);
        menuView.layout(width, 0, width + getMenuWidth(), height);
    }
}
