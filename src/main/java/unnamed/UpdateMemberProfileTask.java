/*
 * Runs as a standard AsyncTask. A progress dialog shows on the UI thread, then the encrypted
 * profile map is posted in the background to the secure updateMemberProfile endpoint. Its integer
 * result code comes back to onPostExecute, and the values to store wait in fields between the two
 * steps. The code is matched against LoginSession.LoginStatus ordinals. Success updates the
 * session and the screen, logout signs the member out, any other code shows an update failure, and
 * null an internet error.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.activity.SettingUpdateMemberProfile;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Updates the logged-in member's mobile number and email. params: session id, mobile number,
 * email, area code, member id; mobile and email go DES-encrypted with the member id as key. On
 * success the new values are kept in LoginSession too.
 */
public class UpdateMemberProfileTask extends AsyncTask<String, Void, Integer> {
	public final SettingUpdateMemberProfile activity;
	public ProgressDialog progressDialog;
	/**
	 * Written in doInBackground and read in onPostExecute. mobileNo holds the encrypted number;
	 * email and areaCode hold the values as given.
	 */
	public String mobileNo, email, areaCode;

	public UpdateMemberProfileTask(SettingUpdateMemberProfile activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, activity.getText(R.string.msg_loading_title), activity.getText(R.string.msg_loading_login));
	}

	@Override
	public Integer doInBackground(String... params) {
		try {
			// params[4], the member id, is passed as both DES arguments for mobile and email.
			// Missing params throw, are caught below and give null.
			String memberId = params[4];
			mobileNo = LiveEasyUtil.encryptDes(params[1], memberId, memberId);
			email = params[2];
			areaCode = params[3];

			Map<String, String> map = new HashMap<>();
			map.put("sessionId", params[0]);
			map.put("area", areaCode);
			map.put("mobileNo", mobileNo);
			map.put("email", LiveEasyUtil.encryptDes(email, memberId, memberId));
			map.put("memberId", memberId);

			String requestJSON;
			try {
				requestJSON = new ObjectMapper().writeValueAsString(map);
			} catch (JsonProcessingException e) {
				Log.e("UpdateMemberProfile", "JsonProcessingException: ", e);
				return null;
			}

			// A failed client creation leaves client null, so the post throws, is logged, and
			// responseString stays null.
			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			String domain = AppConfig.getSecureBaseUrl() + "/mobile/common/updateMemberProfile";
			String responseString = null;
			try {
				responseString = HttpClientHolder.client.post(domain, requestJSON);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in postJsonHttps: ", e);
			}

			if (!Util.isBlank(responseString)) {
				try {
					// A missing or non-integer result throws JSONException, and the task returns
					// null.
					return new JSONObject(responseString).getInt("result");
				} catch (JSONException e) {
					Log.e("UpdateMemberProfile", "doInBackground, " + responseString + ", JSONException: ", e);
				}
			} else {
				Log.e("UpdateMemberProfile", "JSONObject is null");
			}
		} catch (Exception e) {
			Log.e("UpdateMemberProfile", "doInBackground, Exception: ", e);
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

		// null covers serialisation, network and parse failures alike.
		if (result == null) {
			LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error, R.string.msg_internet_error, R.string.ok).show();
		} else if (result == LoginSession.LoginStatus.SUCCESS.ordinal()) {
			LiveEasyUtil.markStartTime();
			LoginSession.mobilePrefix = areaCode;
			LoginSession.mobileNum = mobileNo;
			LoginSession.email = email;
			activity.showUpdatedSuccess();
		} else if (result == LoginSession.LoginStatus.LOGOUT.ordinal()) {
			// The server ended the session: it is marked logged out and handed to
			// LoginBase.contextLogout.
			LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
			LoginBase.contextLogout(activity);
		} else {
			LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error, R.string.update_fail, R.string.ok).show();
		}
	}
}
