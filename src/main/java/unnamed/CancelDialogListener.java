/*
 * Dialog click handler that sends the user to the store through the update task and then cancels
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public final CheckUpdateTask checkUpdateTask;

    public CancelDialogListener(CheckUpdateTask checkUpdateTask) {
        this.checkUpdateTask = checkUpdateTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CheckUpdateTask.launchStore(checkUpdateTask);
        dialog.cancel();
    }
}
