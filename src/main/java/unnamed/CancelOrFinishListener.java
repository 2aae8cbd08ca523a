/*
 * Dialog button handler that cancels the dialog and, when the stored error code contains "002",
 * also finishes the owning task's activity.
 */
package unnamed;

import android.content.DialogInterface;

public class CancelOrFinishListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	    if (errorCode.contains("002")) {
	    	owner.activity.finish();
	    }
	}
	
	public final UpdateLoginCredentialTask owner;
	public final String errorCode;
	
	public CancelOrFinishListener(UpdateLoginCredentialTask owner, String errorCode) {
		this.owner = owner;
		this.errorCode = errorCode;
	}
}
