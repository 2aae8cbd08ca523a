package unnamed;

import android.view.View;

/**
 * Disclaimer link of the terms pane on the login screen.
 */
public class TncDisclaimerClickListener implements View.OnClickListener {

    public final TncPane handler;

    public TncDisclaimerClickListener(TncPane handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.handleAction(0);
    }
}
