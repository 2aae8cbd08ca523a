package unnamed;

import android.graphics.Color;
import android.view.View;

/**
 * Confirms only while checkView is selected. Otherwise the hint turns red and the callback is not
 * called.
 */
public class ProceedClickListener implements View.OnClickListener {

    public final ActionHandler2 holder;

    @Override
    public void onClick(View v) {
        if (this.holder.checkView.isSelected()) {
            holder.callback.onConfirm();
        } else {
            holder.hintText.setTextColor(Color.RED);
        }
    }

    public ProceedClickListener(ActionHandler2 holder) {
        this.holder = holder;
    }
}
