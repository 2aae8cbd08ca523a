package unnamed;

import android.view.View;

public class ButtonClickListener2 implements View.OnClickListener {

    public final ActionHandler2 listener;

    public ButtonClickListener2(ActionHandler2 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.handleAction(2);
   }
}
