package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Close button of the promotion overlay: takes the overlay off the screen it was added to.
 */
public class RemoveViewClickListener implements View.OnClickListener {

    public final OverlayController controller;
    public final ViewGroup parent;
    public final View overlay;

    public RemoveViewClickListener(OverlayController controller, ViewGroup parent, View overlay) {
        this.controller = controller;
        this.parent = parent;
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        parent.removeView(overlay);
    }
}
