package unnamed;

import android.view.View;

import com.syralio.liveEasy.addMember.AddMemberFinalStep;

/**
 * Save button of AddMemberFinalStep: sends the form only when every check of validSubmit passes.
 */
public class SaveClickListener implements View.OnClickListener {

    public final AddMemberFinalStep activity;

    public SaveClickListener(AddMemberFinalStep activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validSubmit()) {
            activity.submitRegistration();
        }
    }
}
