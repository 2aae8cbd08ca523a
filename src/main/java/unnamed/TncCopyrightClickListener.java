package unnamed;

import android.view.View;

public class TncCopyrightClickListener implements View.OnClickListener {

    public final TncPane listener;

    public TncCopyrightClickListener(TncPane listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.handleAction(2);
   }
}
