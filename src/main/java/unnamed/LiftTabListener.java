/*
 * Click handler for the lift tab that records lift as the selected type and highlights the lift
 * view, dimming the door and mailbox views to 40% opacity.
 */
package unnamed;

import android.view.View;

import com.alrovik.shksdk.external.UnlockKeyActivity;

public class LiftTabListener implements View.OnClickListener {
    public final UnlockKeyActivity activity;

    public LiftTabListener(final UnlockKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Clicking while lift is already selected changes nothing.
        if (!activity.selectedType.equals("lift")) {
            activity.selectedType = "lift";
            activity.doorTypeView.setAlpha(0.4f);
            activity.liftTypeView.setAlpha(1.0f);
            activity.mailboxTypeView.setAlpha(0.4f);
        }
    }
}
