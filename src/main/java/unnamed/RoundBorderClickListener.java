/*
 * On click, sets the clicked view's background to the round_border drawable.
 */
package unnamed;

import android.view.View;

import com.syralio.liveEasy.R;

public final class RoundBorderClickListener implements View.OnClickListener {
    @Override
    public void onClick(final View v) {
        v.setBackgroundResource(R.drawable.round_border);
    }
}
