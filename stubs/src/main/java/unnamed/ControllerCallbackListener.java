// Stand-in for the callback interface of media-compat's MediaControllerCompatApi21 (package-private
// in androidx.media): what a framework MediaController.Callback proxy reports to. The copy's holder
// (MediaControllerCallback.WeakCallbackHolder) implements none of its events.
package unnamed;

public interface ControllerCallbackListener {
}
