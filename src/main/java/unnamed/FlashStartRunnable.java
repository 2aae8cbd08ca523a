package unnamed;

import com.alrovik.shksdk.external.UnlockKey2Fragment;

public class FlashStartRunnable implements Runnable {
    public final UnlockKey2Fragment fragment;

    public FlashStartRunnable(UnlockKey2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The opening code 0 has been shown; the sequence follows.
        fragment.startSequence();
    }
}
