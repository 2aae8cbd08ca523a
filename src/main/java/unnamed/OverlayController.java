package unnamed;

import android.app.Activity;

import com.syralio.liveEasy.main.Main;

/**
 * The popup image shown over the home screen: the screen it is shown on and the image address.
 * The overlay views use context; the image loader loads imageUrl.
 */
public class OverlayController {

    public final Activity context;
    public final String imageUrl;

    public OverlayController(Main main, String imageUrl) {
        this.context = main;
        this.imageUrl = imageUrl;
    }
}
