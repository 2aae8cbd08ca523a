package unnamed;

import android.view.View;

public class DisagreeClickListener implements View.OnClickListener {
    public final ActionHandler2 owner;

    public DisagreeClickListener(final ActionHandler2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.callback.cancel();
    }
}
