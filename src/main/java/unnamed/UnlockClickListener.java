package unnamed;

import android.view.View;

import com.alrovik.shksdk.external.UnlockKeyFragment;

public class UnlockClickListener implements View.OnClickListener {
    public final UnlockKeyFragment fragment;

    public UnlockClickListener(UnlockKeyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // For "SHKc" a tap starts the timed sequence, as the volume keys and the tilt gesture do.
        // The other prefixes start flashing when the lock's challenge has been heard.
        if (fragment.activity.serialPrefix.equals("SHKc")) {
            fragment.beginKeySequence();
        }
    }
}
