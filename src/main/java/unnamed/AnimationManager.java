/*
 * Drives zoom animation and fling control for a PDFView. animateScroll first calls stopAnimation,
 * which cancels any running animator and fling. It then runs a 400 ms decelerating animator whose
 * PointAnimatorListener zooms around a fixed point on each frame. When that animation ends, the
 * listener loads pages and hides the scroll handle. HorizontalScrollListener and
 * VerticalScrollListener move the view along one axis per frame and reload pages when the
 * animation ends or is cancelled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import com.github.barteksc.pdfviewer.PDFView;

public class AnimationManager {

    /**
     * Null when no animation is running; stopAnimation clears it after cancelling.
     */
    public ValueAnimator animator;
    public PDFView pdfView;

    public OverScroller scroller;
    /**
     * Reset by stopFling together with the scroller.
     */
    public boolean flinging = false;

    public AnimationManager(final PDFView pdfView) {
        this.pdfView = pdfView;
        this.scroller = new OverScroller(pdfView.getContext());
    }

    /**
     * 隐藏滚动条
     */
    public final void hideScrollHandle()
    {
        if(pdfView.getScrollHandle() != null) {
            pdfView.getScrollHandle().hide();
        }
    }

    /**
     * Animates the value from xCenterOffset to yCenterOffset around the point (xOffset, yOffset).
     */
    public void animateScroll(float xOffset, float yOffset, float xCenterOffset, float yCenterOffset) {
        stopAnimation();
        // The animated value goes from xCenterOffset to yCenterOffset and is used as the zoom
        // level, while (xOffset, yOffset) stays the fixed pivot point.
        animator = ValueAnimator.ofFloat(xCenterOffset, yCenterOffset);
        animator.setInterpolator(new DecelerateInterpolator());
        PointAnimatorListener listener = new PointAnimatorListener(xOffset, yOffset);
        animator.addUpdateListener(listener);
        // Registered for both frames and lifecycle so it can zoom on each frame and clean up at
        // the end.
        animator.addListener(listener);
        animator.setDuration(400);
        animator.start();
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        stopFling();
    }

    public void stopFling() {
        flinging = false;
        // forceFinished(true) stops the scroller where it is, with no further movement.
        scroller.forceFinished(true); // 立即结束滚动
    }

    public class HorizontalScrollListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationEnd(Animator animation) {
            pdfView.loadPages();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float offsetX = (float) animation.getAnimatedValue();
            pdfView.moveTo(offsetX, pdfView.getCurrentYOffset());
            pdfView.loadPageByOffset();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            pdfView.loadPages();
        }
    }

    public class VerticalScrollListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationCancel(Animator animation) {
            pdfView.loadPages();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float offsetY = (float) animation.getAnimatedValue();
            pdfView.moveTo(pdfView.getCurrentXOffset(), offsetY);
            pdfView.loadPageByOffset();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            pdfView.loadPages();
        }
    }

    public class PointAnimatorListener
            implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

        public final float xOffset;
        public final float yOffset;

        public PointAnimatorListener(float xOffset, float yOffset) {
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            pdfView.loadPages();
            hideScrollHandle();
        }

        /**
         * A cancelled zoom does not reload pages, unlike the single-axis listeners.
         */
        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float centerOffset = (float) animation.getAnimatedValue();
            pdfView.zoomCenteredTo(centerOffset, new PointF(xOffset, yOffset));
        }
    }
}
