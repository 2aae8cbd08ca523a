/*
 * Runs the consent update off the main thread: doInBackground sends the session id and flag to the
 * agreement servlet and returns the raw reply, and onPostExecute then reads its JSON result code
 * on the UI thread. A missing or blank reply shows the internet error dialog, SUCCESS marks the
 * start time and LOGOUT logs the member out.
 */
package unnamed;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.activity.Setting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the server the member's direct-marketing consent from the Setting screen: params[0] is
 * "1" (agreed) or "0".
 */
public class SubmitAgreementTask extends AsyncTask<String, Integer, String> {
	public final Setting setting;

	public SubmitAgreementTask(Setting setting) {
		this.setting = setting;
	}

	@Override
	public String doInBackground(String... params) {
		String result = null;

		try {
			Map<String, String> postParams = new HashMap<String, String>();
			postParams.put("s_id", LoginSession.sessionId);
			postParams.put("tnc", params[0]);

			// The shared client is made on first use; if that throws, client stays null, the get
			// below throws and the result is null.
			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			String link = AppConfig.getSecureBaseUrl() + "/liveeasycms/servlet/le_update_agreement";
			try {
				result = HttpClientHolder.client.get(link, postParams);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in getHttps: ", e);
				result = null;
			}
			// A blank reply counts as a failure, so the user sees the error dialog.
			if (Util.isBlank(result)) {
				return null;
			}
		} catch (Exception e) {
			Log.e("SubmitAgreementTask", "doInBackground, Exception: ", e);
			result = null;
		}

		return result;
	}

	@Override
	public void onPostExecute(final String json) {
		if (setting.isFinishing()) {
			return;
		}
		if (json == null) {
			Log.e("SubmitAgreementTask", "json is null");
			final Dialog dialog = LiveEasyUtil.createAlertDialogWithTitle(setting,
					R.string.error, R.string.msg_internet_error, R.string.ok);
			dialog.show();
			return;
		}

		try {
			JSONObject json_data = new JSONObject(json);
			int result = json_data.getInt("result");
			// The code is compared with enum ordinals, so the server's numbers must follow the
			// LoginStatus declaration order.
			if (result == LoginSession.LoginStatus.SUCCESS.ordinal()) {
				LiveEasyUtil.markStartTime();
				return;
			}
			Log.e("SubmitAgreementTask", "SubmitAgreementTask fail...");
			// Other failure codes are only logged.
			if (result == LoginSession.LoginStatus.LOGOUT.ordinal()) {
				LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
				LoginBase.contextLogout(setting);
			}
		} catch (JSONException e) {
			Log.e("SubmitAgreementTask", "SubmitAgreementTask, Exception: ", e);
		}
	}
}
