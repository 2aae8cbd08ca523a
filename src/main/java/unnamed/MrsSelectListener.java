package unnamed;

import android.view.View;

import com.syralio.liveEasy.addMember.AddMemberFinalStep;

/**
 * The constructor argument is not kept. Every click calls the static selectTitle with 2 (Mrs).
 */
public class MrsSelectListener implements View.OnClickListener {

    public MrsSelectListener(AddMemberFinalStep addMemberFinalStep) {
    }

    @Override
    public void onClick(View view) {
        AddMemberFinalStep.selectTitle(2);
    }
}
