/*
 * Turns each reported pair of peak frequencies into a symbol through the fragment's keyGenerator,
 * stores it in fragment.keyPrefix, and posts an UnlockKeyTouchTask to the UI thread. Ordinary
 * symbols are posted at once. The three control symbols are counted in fragment.keyIndexMap and
 * posted only on a repeat.
 */
package unnamed;

import com.alrovik.shksdk.external.UnlockKeyFragment;

import java.util.HashMap;

public class UnlockKeyTouchListener implements SpectrumListener {
    public final UnlockKeyFragment fragment;

    @Override
    public void onMaxAmpFreqs(final double x, final double y) {
        this.fragment.keyPrefix = this.fragment.keyGenerator.pairToSymbol((float) x, (float) y);
        if (!this.fragment.keyPrefix.equals("start/success")
                && !this.fragment.keyPrefix.equals("flash")
                && !this.fragment.keyPrefix.equals("end/fail")) {
            this.fragment.activity.runOnUiThread(new UnlockKeyTouchTask(this.fragment, (float) x, (float) y));
            return;
        }
        // Special symbols are only processed after being reported three times in a row
        if (this.fragment.keyIndexMap.containsKey(this.fragment.keyPrefix)) {
            final int count = this.fragment.keyIndexMap.get(this.fragment.keyPrefix).intValue();
            // The map holds earlier reports: the first stores 1, the second 2, and the third finds
            // 2 here, posts the task and clears the whole map, which resets the counts of all
            // symbols. Ordinary symbols in between leave the counts untouched.
            if (count >= 2) {
                UiHelper.newBuilder("========== Process '").append(this.fragment.keyPrefix).append("' ==========").toString();
                this.fragment.activity.runOnUiThread(new UnlockKeyTouchTask(this.fragment, (float) x, (float) y));
                this.fragment.keyIndexMap.clear();
                return;
            }
            this.fragment.keyIndexMap.put(this.fragment.keyPrefix, Integer.valueOf(count + 1));
            return;
        }
        this.fragment.keyIndexMap.put(this.fragment.keyPrefix, Integer.valueOf(1));
    }

    public UnlockKeyTouchListener(final UnlockKeyFragment fragment) {
        super();
        this.fragment = fragment;
    }

}
