/*
 * Each click passes action 1 to the held TncPane's handleAction.
 */
package unnamed;

import android.view.View;

public class PrivacyClickListener implements View.OnClickListener {

    public final TncPane target;

    public PrivacyClickListener(TncPane actionHandler) {
        target = actionHandler;
    }

    @Override
    public void onClick(View view) {
        target.handleAction(1);
    }
}
