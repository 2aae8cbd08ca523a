package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.view.View;

/**
 * Ticks and unticks the "share my account with The Point" icon of the terms pane. The choice is
 * kept in the agree_direct_marketing preference, which the login request sends as "tnc".
 */
public class LinkUpAgreeToggleListener implements View.OnClickListener {

    public final TncPane handler;
    public final ImageView icon;
    public final Bitmap selectedBitmap, unselectedBitmap;

    public LinkUpAgreeToggleListener(TncPane handler, ImageView icon, Bitmap selectedBitmap, Bitmap unselectedBitmap) {
        this.handler = handler;
        this.icon = icon;
        this.selectedBitmap = selectedBitmap;
        this.unselectedBitmap = unselectedBitmap;
    }

    @Override
    public void onClick(View v) {
        icon.setSelected(!icon.isSelected());
        icon.setImageBitmap(icon.isSelected() ? selectedBitmap : unselectedBitmap);
        LiveEasyUtil.saveAgreeDirectMarketing(handler.context, icon.isSelected());
    }
}
