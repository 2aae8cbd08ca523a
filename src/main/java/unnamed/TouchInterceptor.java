package unnamed;

import android.view.MotionEvent;

/**
 * Callback that decides, for each MotionEvent, whether to intercept the touch.
 */
public interface TouchInterceptor {
    boolean onInterceptTouch(MotionEvent event);
}
