/*
 * Copies each device orientation reading into the fragment's lastBand field, overwriting the
 * previous one.
 */
package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;

import com.alrovik.shksdk.external.UnlockKeyFragment;

public class OrientationListener extends OrientationEventListener {
    public final UnlockKeyFragment fragment;

    public OrientationListener(UnlockKeyFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onOrientationChanged(int degree) {
        // Receives 0 to 359, or ORIENTATION_UNKNOWN (-1) when the device lies near flat. Readings
        // arrive only after enable() is called.
        fragment.lastBand = degree;
    }
}
