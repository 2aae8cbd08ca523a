// Stand-in for androidx.core.view.ViewPropertyAnimatorCompat, whose reference to its view is
// private, while the copy ViewAnimatorSet reads it (viewRef). It drives the view's own
// ViewPropertyAnimator and reports its events to a ViewPropertyAnimatorListener.
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import java.lang.ref.WeakReference;

/**
 * Unlike ViewPropertyAnimatorCompat, this holder exposes its view reference as a public field and
 * offers only setDuration, setListener and cancel, with no property setters such as alpha and no
 * start or setStartDelay.
 */
public final class ViewAnimatorHolder {

    public final WeakReference<View> viewRef;

    public ViewAnimatorHolder(View view) {
        viewRef = new WeakReference<>(view);
    }

    public ViewAnimatorHolder setDuration(long duration) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().setDuration(duration);
        }
        return this;
    }

    public ViewAnimatorHolder setListener(final ViewPropertyAnimatorListener listener) {
        final View view = viewRef.get();
        if (view != null) {
            view.animate().setListener(listener == null ? null : new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(view);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(view);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(view);
                }
            });
        }
        return this;
    }

    public void cancel() {
        View view = viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }
}
