/*
 * Any click cancels through the owning TncPane's callback, which must be set before the first
 * click.
 */
package unnamed;

import android.view.View;

public class DisagreeClickListener implements View.OnClickListener {
    public final TncPane owner;

    public DisagreeClickListener(final TncPane owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.callback.cancel();
    }
}
