/*
 * Runs when the user confirms an account switch and starts a SwitchAccountTask with the account
 * name, this device's id and the adapter's user code.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.AsyncTask;

public class ConfirmSwitchListener implements DialogInterface.OnClickListener{
    public final AccountClickListener clickListener;

    public ConfirmSwitchListener(AccountClickListener clickListener ){
        this.clickListener =  clickListener;
    }
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

                // The device id is read again at confirm time instead of being taken from the
                // click listener's field.
                String deviceId = LiveEasyUtil.getDeviceId(clickListener.adapter.context);
                AsyncTask<String, String, String> switchTask = new SwitchAccountTask(clickListener.adapter.context);
                switchTask.execute( clickListener.item.name,  deviceId,  clickListener.adapter.userCode);
    }
}
