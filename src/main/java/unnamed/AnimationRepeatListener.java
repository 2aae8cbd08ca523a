/*
 * Keeps a progress drawable's looping animation going from one cycle to the next. The listener
 * shares one DrawState with its ProgressDrawable. On each repeat it finishes the cycle, records
 * the state as the starting point for the next cycle, and moves to the next color. If the drawable
 * is finishing, it restarts the animator and stops animating instead.
 */
package unnamed;

import android.animation.Animator;

public class AnimationRepeatListener implements Animator.AnimatorListener {
    public final ProgressDrawable progressDrawable;
    public final ProgressDrawable.DrawState state;

    public AnimationRepeatListener(ProgressDrawable progressDrawable, ProgressDrawable.DrawState state) {
        this.progressDrawable = progressDrawable;
        this.state = state;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        progressDrawable.rotation = 0.0f;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // Calls updateState at fraction 1.0 before the trims and rotation are copied, so that the
        // next cycle's starting values match how the cycle ended.
        progressDrawable.updateState(1.0f, state, true);
        state.startingStartTrim = state.startTrim;
        state.startingEndTrim = state.endTrim;
        state.startingRotation = state.rotation;
        // Wraps around the palette: with 3 colors, index 2 becomes 0.
        state.setColorIndex((state.colorIndex + 1) % state.colors.length);
        if (progressDrawable.finishing) {
            progressDrawable.finishing = false;
            animator.cancel();
            animator.setDuration(1332L);
            animator.start();
            state.setAnimating(false);
            return;
        }
        // The drawable's rotation is reset to 0 when the animator starts and grows by one on every
        // repeat that is not finishing.
        progressDrawable.rotation += 1.0f;
    }
}
