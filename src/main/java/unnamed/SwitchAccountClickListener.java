/*
 * Click handler that opens the SwitchAccount screen from the side menu's activity, then finishes
 * that activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syralio.liveEasy.sso.SwitchAccount;

public class SwitchAccountClickListener implements View.OnClickListener
{
	public final SideMenu holder;

	public SwitchAccountClickListener(SideMenu holder)
	{
		this.holder = holder;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(this.holder.activity, SwitchAccount.class);
		// If SwitchAccount is already in the task, the activities above it are cleared and it is
		// reused.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.holder.activity.startActivity(intent);
		// Finishing after the start call drops the side menu's activity from the back stack.
		this.holder.activity.finish();
	}
}
