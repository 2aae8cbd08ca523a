/*
 * Runs one step of a three-step sequence on the fragment: steps 1, 2 and 3 select keys 1, 2 and 9
 * and flash that key's color. After steps 1 and 2, the fragment's flashRunnable is posted again
 * after 100 ms. Any other step value does nothing.
 */
package unnamed;

import com.alrovik.shksdk.external.SetKeyFragment;

public class KeyPollRunnable implements Runnable {

    public final SetKeyFragment fragment;

    @Override
    public void run() {
        SetKeyFragment fragment = this.fragment;
        int step = fragment.step;
        if (step >= 1 && step <= 3) {
            switch (step) {
                case 1:
                    fragment.currentKey = 1;
                    break;
                case 2:
                    fragment.currentKey = 2;
                    break;
                // step 3
                default:
                    fragment.currentKey = 9;
                    break;
            }
            fragment.flashColor(fragment.colorSource.colorName(fragment.currentKey));
            // The step is incremented before the check, so the run at step 3 calls
            // startFlashSequence instead of posting again.
            fragment.step++;
            if (fragment.step <= 3) {
                fragment.handler.postDelayed(fragment.flashRunnable, 100L);
            } else {
                fragment.startFlashSequence();
            }
        }
    }

    public KeyPollRunnable(SetKeyFragment fragment) {
        this.fragment = fragment;
    }
}
