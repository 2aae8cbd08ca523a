/*
 * Watches the panel's slide-out animation. It disables the overlay and list when the slide starts,
 * and when it ends it clears the animating flag, hides the title and background, and queues the
 * removal of all four panel views.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class PanelAnimationListener implements Animation.AnimationListener {

        public final DefectPanel panel;
        public final RelativeLayout layout;

        public PanelAnimationListener(DefectPanel panel, RelativeLayout layout) {
            this.panel = panel;
            this.layout = layout;
        }

    @Override
    public void onAnimationStart(Animation animation) {
        // Both views are disabled so touches and item picks during the 500 ms slide cannot act on
        // a panel that is closing.
        panel.overlayButton.setEnabled(false);
        panel.listView.setEnabled(false);
    }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.animating = false;
        panel.titleView.setVisibility(View.INVISIBLE);
        panel.backgroundView.setVisibility(View.INVISIBLE);
        // The views are removed from a posted runnable on a later turn of the message queue
        // instead of inside the animation's own callback.
        layout.post(new ClearPanelViewsRunnable(this));
    }
}
