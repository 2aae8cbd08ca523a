/*
 * Tears down a defect panel once its slide-out ends. Each of the panel's four views that is still
 * set is removed from the listener's layout and its field is nulled, and views that are already
 * null are skipped. This leaves the panel ready for showPanel to rebuild all of them.
 */
package unnamed;

public class ClearPanelViewsRunnable implements Runnable {

        public final PanelAnimationListener listener;

        public ClearPanelViewsRunnable(PanelAnimationListener listener) {
            this.listener = listener;
        }

    @Override
    public void run() {
        if (listener.panel.backgroundView != null) {
            listener.layout.removeView(listener.panel.backgroundView);
            listener.panel.backgroundView = null;
        }

        if (listener.panel.titleView != null) {
            listener.layout.removeView(listener.panel.titleView);
            listener.panel.titleView = null;
        }

        if (listener.panel.overlayButton != null) {
            listener.layout.removeView(listener.panel.overlayButton);
            listener.panel.overlayButton = null;
        }

        if (listener.panel.listView != null) {
            listener.layout.removeView(listener.panel.listView);
            listener.panel.listView = null;
        }
    }
}
