package unnamed;

import com.alrovik.shksdk.external.UnlockKeyFragment;

public class KeyStepRunnable implements Runnable {
    public final UnlockKeyFragment fragment;

    public KeyStepRunnable(UnlockKeyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The opening colour has been shown; the key codes follow.
        fragment.startKeyStepping();
    }
}
