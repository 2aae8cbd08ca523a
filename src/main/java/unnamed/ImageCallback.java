package unnamed;

import android.view.View;

import com.squareup.picasso.Callback;

/**
 * Ends the wait of the promotion overlay: its progress pane goes once the popup image has loaded or
 * failed.
 */
public class ImageCallback implements Callback {

    public OverlayController controller;
    public View progressPane;

    public ImageCallback(OverlayController controller, View progressPane) {
        this.controller = controller;
        this.progressPane = progressPane;
    }

    @Override
    public void onSuccess() {
        progressPane.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        progressPane.setVisibility(View.GONE);
    }
}
