/*
 * On click, selects the door type in UnlockKeyActivity. When another type is selected, it stores
 * "door", makes the door view fully opaque and dims the lift and mailbox views.
 */
package unnamed;

import android.view.View;

import com.alrovik.shksdk.external.UnlockKeyActivity;

public class UnlockKeyClickListener implements View.OnClickListener {
    public final UnlockKeyActivity activity;

    public UnlockKeyClickListener(final UnlockKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (!activity.selectedType.equals("door")) {
            activity.selectedType = "door";
            activity.doorTypeView.setAlpha(1f);
            activity.liftTypeView.setAlpha(0.4f);
            activity.mailboxTypeView.setAlpha(0.4f);
        }
    }
}
