// Stand-in for media-compat's MediaControllerCompatApi21.CallbackProxy (package-private in
// androidx.media): the framework MediaController.Callback that holds the compat callback it reports
// to. The stand-in ControllerCallbackListener declares no events, so there is nothing to forward.
package unnamed;

import android.media.session.MediaController;

public class ControllerCallbackProxy<T extends ControllerCallbackListener> extends MediaController.Callback {

    public final T callback;

    public ControllerCallbackProxy(T callback) {
        this.callback = callback;
    }
}
