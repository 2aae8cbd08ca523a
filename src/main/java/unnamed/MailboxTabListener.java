/*
 * Click handler for the mailbox tab of an UnlockKeyActivity: it sets the activity's selected type
 * to "mailbox", shows the mailbox view fully opaque and dims the door and lift views.
 */
package unnamed;

import android.view.View;

import com.alrovik.shksdk.external.UnlockKeyActivity;

public class MailboxTabListener implements View.OnClickListener {
    public final UnlockKeyActivity activity;

    public MailboxTabListener(UnlockKeyActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Clicking the tab when mailbox is already selected changes nothing.
        if(!activity.selectedType.equals("mailbox")){
            activity.selectedType = "mailbox";
            activity.doorTypeView.setAlpha(0.4F);
            activity.liftTypeView.setAlpha(0.4F);
            activity.mailboxTypeView.setAlpha(1F);
        }
    }
}
