package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.ArrayList;

public class ViewAnimatorSet {

    /**
     * Listener notified when the set starts and when all of its animations have ended.
     */
    public ViewPropertyAnimatorListener listener;

    /**
     * Animations of this set.
     */
    public final ArrayList<ViewAnimatorHolder> animators = new ArrayList<>();

    /**
     * Reports the first start and the end of the last animation of the set to {@link #listener}.
     */
    public final ViewPropertyAnimatorListenerAdapter listenerAdapter = new ViewPropertyAnimatorListenerAdapter() {
        // started makes the set report its start once per run. finished counts ended animations.
        public boolean started = false;
        public int finished = 0;

        @Override public void onAnimationStart(View view) {
            if (started) {
                return;
            }
            started = true;
            if (listener != null) {
                listener.onAnimationStart(null);
            }
        }

        @Override public void onAnimationEnd(View view) {
            finished++;
            // The set ends when the number of ended animations equals animators.size(). Changing
            // the list while running shifts this count.
            if (finished == animators.size()) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                // Reset
                finished = 0;
                started = false;
                // Clearing running lets start2 run the set again.
                running = false;
            }
        }
    };

    public boolean running;
    public long duration = -1;
    public Interpolator interpolator;

    /**
     * Starts all animations of the set, applying the duration, interpolator and listener if set.
     */
    public void start2() {
        // A call while the set is running is ignored.
        if (running) {
            return;
        }
        running = true;
        for (ViewAnimatorHolder holder : animators) {
            // The default of -1 leaves each holder's own duration in place. A duration of 0 is
            // applied.
            if (duration >= 0) {
                holder.setDuration(duration);
            }
            if (interpolator != null) {
                View view = holder.viewRef.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            // The adapter tracks the events of all animations in this set
            holder.setListener(listenerAdapter);
            View view = holder.viewRef.get();
            // A view that is no longer referenced is skipped without error and counted as ended.
            if (view != null) {
                view.animate().start();
            } else {
                listenerAdapter.onAnimationEnd(null);
            }
        }
    }

    /**
     * Cancels all animations of the set. The set can be started again.
     */
    public void cancel() {
        // Does nothing unless the set is running.
        if (!running) {
            return;
        }

        for (ViewAnimatorHolder holder : animators) {
            holder.cancel();
        }

        running = false;
    }
}
