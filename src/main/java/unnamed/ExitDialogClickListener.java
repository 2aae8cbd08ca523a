/*
 * Closes the given ThePointLinkUp activity when its dialog is clicked, whichever button index
 * arrives, by calling finish on it.
 */
package unnamed;

import android.content.DialogInterface;

import com.syralio.liveEasy.sso.ThePointLinkUp;

public class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final ThePointLinkUp activity;

    public ExitDialogClickListener(ThePointLinkUp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
