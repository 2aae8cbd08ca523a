/*
 * Dialog button handler that cancels the dialog, opens Main from its task's video menu with
 * activities above Main cleared, and finishes the video menu.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.syralio.liveEasy.main.Main;

public class MainRedirectClickListener implements DialogInterface.OnClickListener {

	public final MoviesListTask owner;

	public MainRedirectClickListener(MoviesListTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		final Intent intent = new Intent(owner.videoMenu, Main.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		owner.videoMenu.startActivity(intent);
		owner.videoMenu.finish();
	}

}
