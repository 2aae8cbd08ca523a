package unnamed;

import android.content.Intent;
import android.view.View;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.addMember.AddMemberStep1;
import com.syralio.liveEasy.addMember.AddMemberStep2;

/**
 * Goes to step 2 only when a member is selected (selectedMemberId), passing it as "newMemberId";
 * otherwise shows an untitled prompt.
 */
public class AddMemberNextClickListener implements View.OnClickListener {
   public final AddMemberStep1 activity;

   @Override
   public void onClick(View v) {
      if(!Util.isBlank(activity.selectedMemberId)) {
         Intent i = new Intent(activity.context, AddMemberStep2.class);
         i.putExtra("newMemberId", activity.selectedMemberId);
         activity.startActivity(i);
      } else {
         activity.alertWithNoTitle(activity.getString(R.string.please_select_member));
      }

   }

   public AddMemberNextClickListener(AddMemberStep1 step) {
      this.activity = step;
   }
}
