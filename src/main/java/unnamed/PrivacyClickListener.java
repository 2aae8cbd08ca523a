package unnamed;

import android.view.View;

public class PrivacyClickListener implements View.OnClickListener {

    public final ActionHandler2 target;

    public PrivacyClickListener(ActionHandler2 actionHandler) {
        target = actionHandler;
    }

    @Override
    public void onClick(View view) {
        target.handleAction(1);
    }
}
