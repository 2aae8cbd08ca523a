package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.addMember.AddMemberFinalStep;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the token of an add-member invitation (openliveeasy://addm/<token>) before the form of
 * AddMemberFinalStep is used. A valid token returns the invited member's title and names, which
 * fill the form through setUserInfo; the Chinese name is kept in AddMemberFinalStep.chineseName.
 * An invalid or expired token closes the screen after a message.
 */
public class TokenCheckTask extends AsyncTask<String, Void, JSONObject> {
	public final AddMemberFinalStep activity;
	public ProgressDialog progressDialog;

	public TokenCheckTask(AddMemberFinalStep activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, activity.getText(R.string.msg_loading_title), activity.getText(R.string.msg_loading_login));
	}

	@Override
	public JSONObject doInBackground(String... params) {
		try {
			Map<String, String> map = new HashMap<>();
			map.put("token", params[0]);

			String requestJSON;
			try {
				requestJSON = new ObjectMapper().writeValueAsString(map);
			} catch (JsonProcessingException e) {
				Log.e("TokenCheckTask", "JsonProcessingException: ", e);
				return null;
			}

			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			String domain = AppConfig.getSecureBaseUrl() + "/mobile/common/checkAddMemberToken";
			String responseString = null;
			try {
				responseString = HttpClientHolder.client.post(domain, requestJSON);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in postJsonHttps: ", e);
			}

			if (Util.isBlank(responseString)) {
				Log.e("TokenCheckTask", "JSONObject is null");
				return null;
			}
			try {
				JSONObject json = new JSONObject(responseString);
				if (json.optBoolean("result")) {
					AddMemberFinalStep.chineseName = json.optString("chinese_name");
					AddMemberFinalStep.setUserInfo(json.optString("title"), json.optString("lastname_en"),
							json.optString("firstname_en"), json.optString("chinese_name"));
				}
				return json;
			} catch (JSONException e) {
				Log.e("TokenCheckTask", "doInBackground, " + responseString + ", JSONException: ", e);
			}
		} catch (Exception e) {
			Log.e("TokenCheckTask", "doInBackground, Exception: ", e);
		}
		return null;
	}

	@Override
	public void onPostExecute(JSONObject json) {
		// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
		if (progressDialog != null && !activity.isDestroyed()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (activity.isFinishing()) {
			return;
		}

		if (json == null) {
			LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error, R.string.msg_internet_error, R.string.ok).show();
			return;
		}
		if (json.optBoolean("result")) {
			LiveEasyUtil.markStartTime();
			return;
		}

		// "002" marks an expired invitation; any other failure is an invalid one.
		String message = json.optString("msg");
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setCancelable(false);
		dialog.setMessage(activity.getString(message.contains("002") ? R.string.verfication_expired : R.string.verfication_invalid));
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getText(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				d.cancel();
				activity.finish();
			}
		});
		dialog.show();
	}
}
