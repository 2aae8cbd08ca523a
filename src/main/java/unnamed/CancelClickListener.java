package unnamed;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener
{
    public final CheckUpdateTask task;

    public CancelClickListener(CheckUpdateTask checkupdatetask)
    {
        super();
        task = checkupdatetask;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The task is told first. The cancel call after it also fires any cancel listener set on
        // the dialog.
        CheckUpdateTask.onCancelClicked(task);
        dialoginterface.cancel();
    }
}
