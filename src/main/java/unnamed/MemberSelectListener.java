package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.syralio.liveEasy.addMember.AddMemberStep1;

/**
 * Member spinner of AddMemberStep1. Position 0 is the "select a member" placeholder; position i
 * is members.get(i - 1), whose member id becomes the screen's selectedMemberId, which the Next
 * button passes on to step 2.
 */
public class MemberSelectListener implements AdapterView.OnItemSelectedListener {

    public final AddMemberStep1 activity;

    public MemberSelectListener(AddMemberStep1 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0 && activity.members != null && position <= activity.members.size()) {
            activity.selectedMemberId = activity.members.get(position - 1).memberId;
        } else {
            activity.selectedMemberId = null;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        activity.selectedMemberId = null;
    }
}
