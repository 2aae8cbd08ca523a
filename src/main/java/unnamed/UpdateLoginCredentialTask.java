/*
 * Sends a member's login details to the server and, if the server accepts them, moves the
 * add-member flow on to its success screen. doInBackground takes eight positional strings, keeps
 * them in this task's fields, encrypts email and password, posts the fields as JSON and returns
 * the parsed reply. onPostExecute first dismisses the progress dialog from onPreExecute. It then
 * either starts AddMemberSuccessful and finishes the current screen, or shows an error dialog
 * chosen from the reply's msg code.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.addMember.AddMemberFinalStep;
import com.syralio.liveEasy.addMember.AddMemberSuccessful;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLoginCredentialTask extends AsyncTask<String, Void, JSONObject> {
	public final AddMemberFinalStep activity;
	public ProgressDialog progressDialog;

	public String encryptionKey;
	public String token;
	public String email;
	public String password;
	public String title;
	public String firstName, lastName, chineseName;

	public UpdateLoginCredentialTask(AddMemberFinalStep activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, activity.getText(R.string.msg_loading_title), activity.getText(R.string.msg_loading_login));
	}

	/**
	 * Expects params in the order token, email, title, password, first name, last name, Chinese
	 * name, encryption key. Fewer than eight throws, and the silent outer catch returns null.
	 */
	@Override
	public JSONObject doInBackground(String... params) {
		try {
			token = params[0];
			email = params[1];
			title = params[2];
			password = params[3];
			firstName = params[4];
			lastName = params[5];
			chineseName = params[6];
			encryptionKey = params[7];

			Map<String, Object> map = new HashMap<>();
			map.put("token", token);
			// A blank email or password is left out of the request rather than sent empty. Both
			// encrypted values use encryptionKey for both key arguments.
			if (!Util.isBlank(email)) {
				map.put("email", LiveEasyUtil.encryptDes(email, encryptionKey, encryptionKey));
			}
			map.put("title", title);
			if (!Util.isBlank(password)) {
				map.put("password", LiveEasyUtil.encryptDes(password, encryptionKey, encryptionKey));
			}
			map.put("firstname_en", firstName);
			map.put("lastname_en", lastName);
			map.put("chinese_name", chineseName);

			String requestDebug = Arrays.toString(map.entrySet().toArray());
			ObjectMapper objectMapper = new ObjectMapper(null, null, null);
			String requestJSON = "";
			try {
				// If serialization fails, requestJSON stays empty and is still posted.
				requestJSON = objectMapper.writeValueAsString(map);
			} catch (JsonProcessingException e) {
				Log.e("UpdateLoginCredential", "JsonProcessingException: ", e);
			}

			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				}
				catch (Exception e)
				{
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			String domain = AppConfig.getSecureBaseUrl() + "/mobile/common/updateMemberLoginCredential";
			String responseString = null;
			try {
				responseString = HttpClientHolder.client.post(domain, requestJSON);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in postJsonHttps: ", e);
			}

			JSONObject responseJSON = null;
			// responseJSON stays null when the post failed, the reply is blank or the reply is not
			// a JSON object.
			if (!Util.isBlank(responseString)) {
				try {
					String requestLog = "requestJSON:" + requestJSON;
					responseJSON = new JSONObject(responseString);
				} catch (JSONException e) {
					Log.e("UpdateLoginCredential", "doInBackground, " + responseString + ", JSONException: ", e);
				}
			}
			return responseJSON;
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public void onPostExecute(JSONObject json) {
		// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
		if (progressDialog != null && (activity == null || !activity.isDestroyed())) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (activity != null && activity.isFinishing()) {
			return;
		}

		// A null reply means no usable answer arrived, so only the generic internet error can be
		// shown.
		if(json == null) {
			Log.e("UpdateLoginCredential", "json is null");
			LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error, R.string.msg_internet_error, R.string.ok).show();
		}
		else {
			try {
				// getBoolean throws when result is missing or not a boolean. The catch below then
				// only logs, so the user sees no dialog.
				if(json.getBoolean("result")) {
					Intent intent = new Intent(activity,AddMemberSuccessful.class);

					// loginId is passed on only when the reply carries it.
					if(json.has("loginId")) {
						String loginLog = "loginId:" + json.getString("loginId");
						intent.putExtra("loginId", json.getString("loginId"));
					}
					activity.startActivity(intent);
					activity.finish();
				}
				else {
					String message = json.optString("msg");

					if (!Util.isBlank(message)) {
						String errorMsg = "";
						// Codes are matched as substrings in order, so the first one found wins: a
						// msg of "E002" picks the expired-verification text. A msg with none of
						// the codes shows a dialog with an empty message, and a blank msg shows
						// nothing.
						if(message.contains("001")) {
							errorMsg = activity.getString(R.string.invalid_reg_email);
						}
						else if(message.contains("002")) {
							errorMsg = activity.getString(R.string.verfication_expired);
						}
						else if(message.contains("003")) {
							errorMsg = activity.getString(R.string.msg_internet_error);
						}
						// The dialog cannot be cancelled, so the user must press OK, whose handler
						// receives this task and the raw msg.
						final AlertDialog dialog = new AlertDialog.Builder(activity).create();
						dialog.setCancelable(false);
						dialog.setMessage(errorMsg);
						dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getText(R.string.ok), new CancelOrFinishListener(this, message));
						dialog.show();
					}
				}
			} catch (Exception e) {
				Log.e("UpdateLoginCredential", "Exception:" + e);
			}
		}
	}

}
