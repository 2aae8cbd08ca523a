/*
 * Dialog button listener for the VirtualKeyBLE screen. It hides that screen's progress bar and
 * opens the system application-details settings page for this app, started from the VirtualKeyBLE
 * screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syralio.liveEasy.virtualKeyBLE.VirtualKeyBLE;

public class VirtualKeyBleSettingsListener implements DialogInterface.OnClickListener
{

    /**
     * Source of the progress bar, the package name and the activity used to launch settings.
     */
    public final VirtualKeyBLE virtualKey;

    public VirtualKeyBleSettingsListener(VirtualKeyBLE virtualKey)
    {
        this.virtualKey = virtualKey;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The bar is hidden but keeps its layout space.
        virtualKey.progressBar.setVisibility(View.INVISIBLE);
        // The settings action takes a "package" URI built from this app's package name, which
        // selects the page for this app.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.virtualKey.context.getPackageName(), null));
        // The intent opens this app's system settings page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The intent is started through the VirtualKeyBLE screen itself.
        this.virtualKey.startActivity(intent);
    }
}
