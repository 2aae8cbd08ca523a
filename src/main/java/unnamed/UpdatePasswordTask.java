/*
 * Sets a new password using an SMS code, then tells the forgotten-password screen whether it
 * worked. doInBackground posts the code and the encrypted password as JSON and reduces the reply
 * to a Boolean. onPostExecute shows the success view for true and an error dialog for false or
 * null.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.forgetPassword.ForgetPasswordEdit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordTask extends AsyncTask<String, Void, Boolean> {
	public final ForgetPasswordEdit activity;
	public ProgressDialog progressDialog;

	public UpdatePasswordTask(ForgetPasswordEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, activity.getText(R.string.msg_loading_title), activity.getText(R.string.msg_loading_login));
	}

	/**
	 * params[0] is the SMS code and params[1] the new password. Returns null for any failure
	 * before a reply is parsed; otherwise returns the reply's result field.
	 */
	@Override
	public Boolean doInBackground(String... params) {
		try {
			Map<String, String> map = new HashMap<>();
			map.put("smscode", params[0]);

			// The password is encrypted with the same fixed literal for both key arguments.
			String pwd = LiveEasyUtil.encryptDes(params[1], "CHANGEME", "CHANGEME");
			map.put("password", pwd);

			String requestJSON = "";
			ObjectMapper objectMapper = new ObjectMapper(null, null, null);

			try {
				requestJSON = objectMapper.writeValueAsString(map);
			} catch (JsonProcessingException e) {
				Log.e("UpdatePasswordTask", "JsonProcessingException: ", e);
				return null;
			}

			String requestDebug = "requestJson: " + requestJSON;

			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			AppConfig.getMobileBaseUrl();
			String domain = AppConfig.getMobileBaseUrl() + "common/updateMemberPassword";
			String responseString = null;

			try {
				responseString = HttpClientHolder.client.post(domain, requestJSON);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in postJsonHttps: ", e);
			}

			String responseDebug = "UpdatePasswordTask response: " + responseString;

			Boolean result = null;
			if (!Util.isBlank(responseString)) {
				try {
					JSONObject json = new JSONObject(responseString);
					// optBoolean gives false when result is absent or not a boolean, so such a
					// reply counts as a rejection rather than a failure.
					result = json.optBoolean("result");
				} catch (JSONException e) {
					Log.e("UpdatePasswordTask", "doInBackground, " + responseString + ", JSONException: ", e);
				}
			} else {
				Log.e("UpdatePasswordTask", "JSONObject is null");
			}

			return result;
		} catch (Exception e) {
			Log.e("UpdatePasswordTask", "doInBackground, Exception: ", e);
		}
		return null;
	}

	@Override
	public void onPostExecute(Boolean result) {
		// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
		if (progressDialog != null && (activity == null || !activity.isDestroyed())) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (activity != null && activity.isFinishing()) {
			return;
		}

		// Both failure kinds show msg_internet_error and differ only in the title: null gets the
		// error title, while false passes 0 as the title id.
		int titleId = 0;
		if (result == null) {
			titleId = R.string.error;
		}
		else {
			// markStartTime runs only when the server returned a parsed answer.
			LiveEasyUtil.markStartTime();
			String resultDebug = "result: " + result;
			if (result) {
				activity.showSuccessView();
				return;
			} else {
				titleId = 0;
			}
		}

		AlertDialog dialog = LiveEasyUtil.createAlertDialogWithTitle(activity, titleId, R.string.msg_internet_error, R.string.ok);
		dialog.show();
	}
}
