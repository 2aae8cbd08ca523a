// Stand-in for androidx.swiperefreshlayout.widget.CircularProgressDrawable, whose ring state (the
// nested Ring) and animation steps are private to that class, so the copy AnimationRepeatListener
// cannot reach them on the real drawable. This keeps the spinner's animation state and computes
// each frame's trim and rotation as the real drawable does; it draws nothing.
package unnamed;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class ProgressDrawable {

    private static final Interpolator MATERIAL_INTERPOLATOR = new FastOutSlowInInterpolator();
    private static final float MAX_PROGRESS_ARC = .8f;
    private static final float MIN_PROGRESS_ARC = .01f;
    /** Until this part of a cycle the arc grows; after it the arc shrinks. */
    private static final float SHRINK_OFFSET = .5f;
    private static final float RING_ROTATION = 1f - (MAX_PROGRESS_ARC - MIN_PROGRESS_ARC);
    private static final float GROUP_FULL_ROTATION = 1080f / 5f;

    /** Completed animation cycles. */
    public float rotation;
    /** Set by stop(): the next cycle only closes the arc. */
    public boolean finishing;
    /** Rotation of the whole drawable, in degrees. */
    public float groupRotation;

    /**
     * Moves the ring to the point {@code interpolatedTime} (0..1) of the current cycle. The last
     * frame of a cycle (time 1) is applied only when {@code lastFrame} is set.
     */
    public void updateState(float interpolatedTime, DrawState state, boolean lastFrame) {
        if (finishing) {
            float targetRotation = (float) (Math.floor(state.startingRotation / MAX_PROGRESS_ARC) + 1f);
            state.startTrim = state.startingStartTrim
                    + (state.startingEndTrim - MIN_PROGRESS_ARC - state.startingStartTrim) * interpolatedTime;
            state.endTrim = state.startingEndTrim;
            state.rotation = state.startingRotation + (targetRotation - state.startingRotation) * interpolatedTime;
        } else if (interpolatedTime != 1f || lastFrame) {
            float startTrim;
            float endTrim;
            if (interpolatedTime < SHRINK_OFFSET) {
                float scaledTime = interpolatedTime / SHRINK_OFFSET;
                startTrim = state.startingStartTrim;
                endTrim = startTrim + ((MAX_PROGRESS_ARC - MIN_PROGRESS_ARC)
                        * MATERIAL_INTERPOLATOR.getInterpolation(scaledTime) + MIN_PROGRESS_ARC);
            } else {
                float scaledTime = (interpolatedTime - SHRINK_OFFSET) / (1f - SHRINK_OFFSET);
                endTrim = state.startingStartTrim + (MAX_PROGRESS_ARC - MIN_PROGRESS_ARC);
                startTrim = endTrim - ((MAX_PROGRESS_ARC - MIN_PROGRESS_ARC)
                        * (1f - MATERIAL_INTERPOLATOR.getInterpolation(scaledTime)) + MIN_PROGRESS_ARC);
            }
            state.startTrim = startTrim;
            state.endTrim = endTrim;
            state.rotation = state.startingRotation + RING_ROTATION * interpolatedTime;
            groupRotation = GROUP_FULL_ROTATION * (interpolatedTime + rotation);
        }
    }

    /** The spinner's arc: its trims (fractions of the circle), rotation, colours and arrow. */
    public static class DrawState {
        public float startTrim;
        public float endTrim;
        public float rotation;
        public float startingStartTrim;
        public float startingEndTrim;
        public float startingRotation;
        public int[] colors = new int[] {0xFF000000};
        public int colorIndex;
        /** Whether the arrow head is drawn at the end of the arc. */
        public boolean animating;

        public void setColorIndex(int index) {
            colorIndex = index;
        }

        public void setAnimating(boolean animating) {
            this.animating = animating;
        }
    }
}
