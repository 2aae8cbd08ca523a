/*
 * Dialog button handler that opens the reward list from the context held by the RewardRedeemTask,
 * then finishes that context's screen and closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.syralio.liveEasy.eReward.eRewardList;

public class ERewardNavigationListener implements DialogInterface.OnClickListener {

    public final RewardRedeemTask helper;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(helper.context, eRewardList.class);
        // CLEAR_TOP reuses a reward list already in the task and closes the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        helper.context.startActivity(intent);
        ((Activity) helper.context).finish();
        dialog.cancel();
    }

    public ERewardNavigationListener(RewardRedeemTask helper) {
        this.helper = helper;
    }
}
