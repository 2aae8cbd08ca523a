/*
 * Dialog button listener that leaves the SwitchAccount screen for Main when clicked, then finishes
 * SwitchAccount.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.sso.SwitchAccount;

public class SwitchAccountOkListener implements DialogInterface.OnClickListener
{

    /**
     * The screen that the intent is started from and that is then finished.
     */
    public final SwitchAccount account;

    public SwitchAccountOkListener(SwitchAccount switchAccount)
    {
        this.account = switchAccount;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The intent is built from the context returned by SwitchAccount.contextOf.
        Intent intent = new Intent(SwitchAccount.contextOf(this.account), Main.class);
        // Activities above an existing Main are closed, and this screen then finishes itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.account.startActivity(intent);
        this.account.finish();
    }
}
