/*
 * Click handler that ignores its constructor argument and, on any click, calls
 * AddMemberFinalStep.selectTitle with 3.
 */
package unnamed;

import android.view.View;

import com.syralio.liveEasy.addMember.AddMemberFinalStep;

public class AddMemberStepClickListener implements View.OnClickListener {

    public AddMemberStepClickListener(AddMemberFinalStep mAddMemberFinalStep) { }

    @Override
    public void onClick(View v) {
        AddMemberFinalStep.selectTitle(3);
    }
}
