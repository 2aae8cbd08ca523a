/*
 * Frames DefectPanel's show animation: at start it clears animating, shows the background and
 * title and disables the list; at end it sets animating and re-enables the list, so rows cannot be
 * tapped while the panel moves.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

public class PanelShowAnimationListener implements Animation.AnimationListener {
    public final DefectPanel panel;

    public PanelShowAnimationListener(DefectPanel defectPanel) {
        this.panel = defectPanel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        DefectPanel defectPanel = this.panel;
        defectPanel.animating = true;
        defectPanel.listView.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        DefectPanel defectPanel = this.panel;
        defectPanel.animating = false;
        defectPanel.backgroundView.setVisibility(View.VISIBLE);
        this.panel.titleView.setVisibility(View.VISIBLE);
        this.panel.listView.setEnabled(false);
    }
}
