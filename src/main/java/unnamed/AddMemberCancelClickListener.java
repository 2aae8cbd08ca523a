package unnamed;

import android.view.View;

import com.syralio.liveEasy.addMember.AddMemberFinalStep;

/**
 * Cancel button of AddMemberFinalStep: leaves the form without sending it.
 */
public class AddMemberCancelClickListener implements View.OnClickListener {

    public final AddMemberFinalStep activity;

    public AddMemberCancelClickListener(AddMemberFinalStep activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
