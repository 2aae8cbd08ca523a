/*
 * Locks the owning side menu while an animation plays: menuOpen goes false and its list and touch
 * layer are disabled at the start, and all three are turned back on at the end.
 */
package unnamed;

import android.view.animation.Animation;

public class AnimationStateListener implements Animation.AnimationListener {

    public final SideMenu owner;

    public AnimationStateListener(SideMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.owner.menuOpen = false;
        this.owner.listView.setEnabled(false);
        this.owner.touchLayer.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.menuOpen = true;
        this.owner.listView.setEnabled(true);
        this.owner.touchLayer.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
