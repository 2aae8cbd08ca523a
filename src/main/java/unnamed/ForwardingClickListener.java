package unnamed;

import android.view.View;

public class ForwardingClickListener implements View.OnClickListener {

    public final ActionHandler2 target;

    public ForwardingClickListener(ActionHandler2 actionHandler) {
        target = actionHandler;
    }

    @Override
    public void onClick(View view) {
        target.handleAction(1);
    }
}
