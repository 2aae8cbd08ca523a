/*
 * Handles a tap on an account row's switch button. It refuses the switch when the account is bound
 * to a different device. Otherwise it asks for confirmation and passes the confirmed choice to
 * ConfirmSwitchListener, which reads the adapter, item and device id kept here.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.syralio.liveEasy.R;

public class AccountClickListener implements View.OnClickListener {
    public final AccountSwitchAdapter adapter;
    public final LookupResult.PropertyItem item;
    public final String deviceId;

    public AccountClickListener(AccountSwitchAdapter adapter, LookupResult.PropertyItem item, String deviceId) {
        this.adapter = adapter;
        this.item = item;
        this.deviceId = deviceId;
    }

    @Override
    public void onClick(View v) {

        // A blank boundDeviceId means the account is unbound, so only a non-blank id that differs
        // from this device's id, ignoring case, blocks the switch.
        boolean canNotSwitch = !Util.isBlank(item.boundDeviceId) && !item.boundDeviceId.equalsIgnoreCase(deviceId);
        if (canNotSwitch) {
            LiveEasyUtil.createAlertDialogWithTitle(adapter.context, R.string.error, R.string.bind_mobile_error, R.string.ok).show();
            return;
        }

        // The dialog cannot be cancelled, so it closes only through a button, and Cancel does
        // nothing; the literal %s in the message is replaced with the account name.
        new AlertDialog.Builder(adapter.context).setCancelable(false)
                .setMessage(
                        adapter.context.getResources().getString(R.string.confirm_switch_account)
                                .replace("%s", item.name))
                .setPositiveButton(adapter.context.getResources().getString(R.string.confirm), new ConfirmSwitchListener(this))
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,  int whichButton) {
                            }
                        }).show();

    }

}
