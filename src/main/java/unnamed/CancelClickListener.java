/*
 * Dialog button handler that reports a cancel press to its check-update task, then cancels the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener
{
    public final CheckUpdateTask task;

    public CancelClickListener(CheckUpdateTask task)
    {
        super();
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        CheckUpdateTask.onCancelClicked(task);
        dialog.cancel();
    }
}
