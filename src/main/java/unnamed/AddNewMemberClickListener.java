package unnamed;

import android.content.Intent;
import android.view.View;

import com.syralio.liveEasy.addMember.AddMemberStep1;
import com.syralio.liveEasy.addMember.AddMemberStep2;

/**
 * Add button of AddMemberStep1 for accounts that are not club accounts: opens step 2 with no
 * member chosen, so no "newMemberId" is passed.
 */
public class AddNewMemberClickListener implements View.OnClickListener {
   public final AddMemberStep1 activity;

   public AddNewMemberClickListener(AddMemberStep1 step) {
      this.activity = step;
   }

   @Override
   public void onClick(View v) {
      Intent i = new Intent(activity.context, AddMemberStep2.class);
      activity.startActivity(i);
   }
}
