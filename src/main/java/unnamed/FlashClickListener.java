package unnamed;

import android.view.View;

import com.alrovik.shksdk.external.UnlockKey2Fragment;

public class FlashClickListener implements View.OnClickListener {
    public final UnlockKey2Fragment fragment;

    public FlashClickListener(UnlockKey2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A tap starts the flash sequence, as the tilt gesture does, once the licence is valid.
        if (fragment.activity.validKey) {
            fragment.startUnlock();
        }
    }
}
