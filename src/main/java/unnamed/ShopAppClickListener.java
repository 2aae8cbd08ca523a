package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Shop-app icon of the side menu (shown when bound to The Point): opens the partner app through
 * the SSO link, or its store page when the app is not installed.
 */
public class ShopAppClickListener implements View.OnClickListener {

    public final SideMenu sideMenu;

    public ShopAppClickListener(SideMenu sideMenu) {
        this.sideMenu = sideMenu;
    }

    @Override
    public void onClick(View v) {
        try {
            LiveEasyUtil.openSsoLink(sideMenu.activity);
        } catch (ActivityNotFoundException anfe) {
            sideMenu.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.malls")));
        }
    }
}
