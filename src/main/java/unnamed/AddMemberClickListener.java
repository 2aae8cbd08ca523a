/*
 * Click handler that ignores its constructor argument and calls AddMemberFinalStep.selectTitle(1)
 * on every click.
 */
package unnamed;

import android.view.View;

import com.syralio.liveEasy.addMember.AddMemberFinalStep;

public class AddMemberClickListener implements View.OnClickListener {

    public AddMemberClickListener(AddMemberFinalStep addMemberFinalStep) {
    }

    @Override
    public void onClick(View view) {
        AddMemberFinalStep.selectTitle(1);
    }
}
