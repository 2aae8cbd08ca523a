/*
 * Listener for the side menu's closing animation. At the start it disables the overlay button,
 * list and touch layer so they take no input while fading; at the end it marks the menu closed and
 * posts removal of the overlay, panel and touch layer from the layout.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class FadeOutListener implements Animation.AnimationListener {

    public final SideMenu owner;
    public final RelativeLayout layout;

    public FadeOutListener(SideMenu sideMenu, RelativeLayout relativeLayout){
        this.owner = sideMenu;
        this.layout  = relativeLayout;

    }
    @Override
    public void onAnimationStart(Animation animation) {
        this.owner.overlayButton.setEnabled(false);
        this.owner.listView.setEnabled(false);
        this.owner.touchLayer.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        owner.menuOpen = false;

        // Removal runs in a later message on the layout's thread, not inside this animation
        // callback.
        layout.post(new Runnable() {

            @Override
            public void run() {
                // Each view is removed only if its field is still set, so a view already cleared
                // is skipped.
                if(owner.overlayButton != null){
                    layout.removeView(owner.overlayButton);
                    owner.overlayButton = null;
                }

                if(owner.menuPanel != null){
                    layout.removeView(owner.menuPanel);
                    owner.listView = null;
                }

                if(owner.touchLayer != null){
                    layout.removeView(owner.touchLayer);
                    owner.listView = null;
                }

            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
