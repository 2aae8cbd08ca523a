/*
 * Feeds each reported device orientation, in degrees, into the unlock fragment's heading angle. An
 * OrientationEventListener reports nothing until enable() is called on it.
 */
package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;

import com.alrovik.shksdk.external.UnlockKey2Fragment;

public class TiltOrientationListener extends OrientationEventListener {
    public final UnlockKey2Fragment fragment;

    public TiltOrientationListener(UnlockKey2Fragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onOrientationChanged(int degree) {
        // Stored as reported, ORIENTATION_UNKNOWN (-1) included; the gesture matches no range then.
        fragment.m_headingAngle = degree;
    }
}
