package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Ticks and unticks the "I agree to the terms" icon of the terms pane. ProceedClickListener reads
 * its selected state.
 */
public class TncAgreeToggleListener implements View.OnClickListener {

    public final TncPane handler;
    public final Bitmap selectedBitmap, unselectedBitmap;

    public TncAgreeToggleListener(TncPane handler, Bitmap selectedBitmap, Bitmap unselectedBitmap) {
        this.handler = handler;
        this.selectedBitmap = selectedBitmap;
        this.unselectedBitmap = unselectedBitmap;
    }

    @Override
    public void onClick(View v) {
        handler.tncAgreeIcon.setSelected(!handler.tncAgreeIcon.isSelected());
        handler.tncAgreeIcon.setImageBitmap(handler.tncAgreeIcon.isSelected() ? selectedBitmap : unselectedBitmap);
    }
}
