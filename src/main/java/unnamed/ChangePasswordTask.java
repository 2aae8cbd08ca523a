/*
 * Runs the password change in three steps: onPreExecute shows a loading dialog, doInBackground
 * posts a JSON body to the changeMemberPassword endpoint and returns the reply's integer result,
 * and onPostExecute closes the dialog and reacts on the SettingChangePw screen. Any failure in
 * between, from building the JSON to the network call or parsing, comes back as null and shows the
 * internet error alert. The result is matched against the ordinals of LoginSession.LoginStatus, so
 * reordering that enum changes how server codes are read.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.activity.SettingChangePw;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the logged-in member's password. params: session id, current password, new password,
 * member id; both passwords go DES-encrypted with the member id as key.
 */
public class ChangePasswordTask extends AsyncTask<String, Void, Integer> {
	public final SettingChangePw activity;
	public ProgressDialog progressDialog;

	public ChangePasswordTask(SettingChangePw activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, activity.getText(R.string.msg_loading_title), activity.getText(R.string.msg_loading_login));
	}

	@Override
	public Integer doInBackground(String... params) {
		try {
			// params must hold at least four values; index 3 is sent as the request's memberId and
			// is also passed as both the second and third argument of encryptDes for each
			// password.
			String memberId = params[3];
			Map<String, String> map = new HashMap<>();
			map.put("sessionId", params[0]);
			map.put("currentPassword", LiveEasyUtil.encryptDes(params[1], memberId, memberId));
			map.put("newPassword", LiveEasyUtil.encryptDes(params[2], memberId, memberId));
			map.put("memberId", memberId);

			String requestJSON;
			try {
				requestJSON = new ObjectMapper().writeValueAsString(map);
			} catch (JsonProcessingException e) {
				Log.e("ChangePasswordTask", "JsonProcessingException: ", e);
				return null;
			}

			// If building the client fails, client stays null and the post below throws a
			// NullPointerException, which its catch logs, so the response stays null and the task
			// ends with null.
			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			String domain = AppConfig.getSecureBaseUrl() + "/mobile/common/changeMemberPassword";
			String responseString = null;
			try {
				responseString = HttpClientHolder.client.post(domain, requestJSON);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in postJsonHttps: ", e);
			}

			if (!Util.isBlank(responseString)) {
				try {
					return new JSONObject(responseString).getInt("result");
				} catch (JSONException e) {
					Log.e("ChangePasswordTask", "doInBackground, " + responseString + ", JSONException: ", e);
				}
			} else {
				Log.e("ChangePasswordTask", "JSONObject is null");
			}
		} catch (Exception e) {
			Log.e("ChangePasswordTask", "doInBackground, Exception: ", e);
		}
		return null;
	}

	@Override
	public void onPostExecute(Integer result) {
		// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
		if (progressDialog != null && !activity.isDestroyed()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (activity.isFinishing()) {
			return;
		}

		if (result == null) {
			LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error, R.string.msg_internet_error, R.string.ok).show();
		} else if (result == LoginSession.LoginStatus.SUCCESS.ordinal()) {
			LiveEasyUtil.markStartTime();
			activity.showSuccessView();
		} else if (result == LoginSession.LoginStatus.LOGOUT.ordinal()) {
			// The shared login state is set before contextLogout, so CheckOrderTask and other
			// tasks that read LoginStatus.loginSts see the logout too.
			LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
			LoginBase.contextLogout(activity);
		} else if (result == LoginSession.LoginStatus.FAILED.ordinal()) {
			// the current password does not match
			LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error, R.string.error_incorrect_password, R.string.ok).show();
		} else {
			// Any code outside the three cases above gets the same alert as a network failure.
			LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error, R.string.msg_internet_error, R.string.ok).show();
		}
	}
}
