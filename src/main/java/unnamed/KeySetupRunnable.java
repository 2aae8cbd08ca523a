/*
 * Advances one step through fragment.digits each time it runs, flashing that digit's color and
 * reposting fragment.flashRunnable after 60 ms. One extra step past the last digit flashes key 8.
 * After that it triggers back navigation 500 ms later. With three digits, indices 0 to 2 flash the
 * digits, index 3 flashes 8, and then index 4 ends the sequence.
 */
package unnamed;

import android.os.Handler;

import com.alrovik.shksdk.external.SetKeyFragment;

public class KeySetupRunnable implements Runnable {
    public final SetKeyFragment fragment;

    public KeySetupRunnable(final SetKeyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // An index outside 0..digits.length means the sequence is finished or invalid, so nothing
        // is flashed or rescheduled.
        if(fragment.sequenceIndex < 0 || fragment.sequenceIndex > fragment.digits.length)
            return;
        if(fragment.sequenceIndex < fragment.digits.length)
            fragment.currentKey = fragment.digits[fragment.sequenceIndex];
        else fragment.currentKey = 8;
        fragment.flashColor(fragment.colorSource.colorName(fragment.currentKey));
        fragment.sequenceIndex++;
        if(fragment.sequenceIndex <= fragment.digits.length)
            fragment.handler.postDelayed(fragment.flashRunnable, 60);
        else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.activity.onBackPressed();
                }
            }, 500);
        }
    }
}
