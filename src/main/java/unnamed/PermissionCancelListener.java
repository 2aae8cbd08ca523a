/*
 * Dialog click listener with no state: the constructor ignores its argument and a click runs no
 * code.
 */
package unnamed;

import android.content.DialogInterface;

import com.syralio.liveEasy.virtualKeyBLE.VirtualKeyBLE;

public class PermissionCancelListener implements DialogInterface.OnClickListener {

    public PermissionCancelListener(VirtualKeyBLE virtualKeyBLE) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
