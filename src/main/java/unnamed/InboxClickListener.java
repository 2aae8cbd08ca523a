package unnamed;

import android.content.DialogInterface;

import com.syralio.liveEasy.inbox.InboxActivity;

// Dialog button listener that takes no action.
public class InboxClickListener implements DialogInterface.OnClickListener {

    public InboxClickListener(InboxActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
