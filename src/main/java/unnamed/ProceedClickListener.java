package unnamed;

import android.graphics.Color;
import android.view.View;

/**
 * Confirms only while the agree icon (tncAgreeIcon) is selected. Otherwise the agreement label
 * turns red and the callback is not called.
 */
public class ProceedClickListener implements View.OnClickListener {

    public final TncPane holder;

    @Override
    public void onClick(View v) {
        if (this.holder.tncAgreeIcon.isSelected()) {
            holder.callback.release();
        } else {
            holder.tncAgreementLabel.setTextColor(Color.RED);
        }
    }

    public ProceedClickListener(TncPane holder) {
        this.holder = holder;
    }
}
