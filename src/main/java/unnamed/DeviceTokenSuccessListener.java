/*
 * Handles the Firebase instance ID result by comparing its token with the stored one. A token
 * arriving when none is stored is just saved. A different token calls setSubmittedSem with false,
 * saves the new token and starts UpdateTokenTask with the old and new tokens. A blank token, or
 * one equal to the stored token, changes nothing.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

public final class DeviceTokenSuccessListener implements OnSuccessListener {
	public final Context context;

	@Override
	public void onSuccess (Object result) {
		String deviceToken = ((com.google.firebase.iid.InstanceIdResult) result).getToken();

		String savedToken = FirebaseLock.getToken(context);

		UiHelper.concatDiscard("deviceToken: ", deviceToken);

		if (!Util.isBlank(deviceToken)) {
			if (Util.isBlank(savedToken)) {
				FirebaseLock.saveToken(context, deviceToken);
			} else if (!deviceToken.equals(savedToken)) {
				LiveEasyUtil.setSubmittedSem(context, false);
				FirebaseLock.saveToken(context, deviceToken);
				new UpdateTokenTask(context).execute(
					new String[] { savedToken, deviceToken });
			}
		}
	}

	public DeviceTokenSuccessListener (Context context) {
		this.context = context;
	}
}
