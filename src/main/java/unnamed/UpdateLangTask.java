/*
 * Background task that reports the device's language to the server and acts on the reply on the UI
 * thread. doInBackground picks a language code, sends it with the push token through a lazily
 * created shared client, and returns the raw reply, or null on any failure or blank reply.
 * onPostExecute shows an internet-error dialog for null and logs out when the result code is
 * LOGOUT. On success it still logs out if the shared login status is already LOGOUT.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLangTask extends AsyncTask<String, Integer, String> {
	public final Context context;
	
	public UpdateLangTask(Context context) {
		this.context = context;
	}

	@Override
	public void onPreExecute() {
	}
	
	@Override
	public String doInBackground(String... params) {
		String result = null;

		try {
			String lang = "";
			// Traditional Chinese is checked before simplified, so if both checks are true the
			// code is "zh"; every other locale falls back to "en".
			if(LiveEasyUtil.isTraditionalChinese()){
				lang = "zh";
			}else if(LiveEasyUtil.isSimplifiedChinese()){
				lang = "zhs";
			}else{
				lang = "en";
			}

			Map<String, String> postParams = new HashMap<String, String>();
			postParams.put("app", "8");
			postParams.put("device_token", FirebaseLock.getToken(this.context));
			postParams.put("lang", lang);

			// Create the shared HTTPS client once; if this fails the request below yields null
			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			String link = AppConfig.getSecureBaseUrl() + "/liveeasycms/servlet/le_update_lang";
			try {
				result = HttpClientHolder.client.get(new String(link.getBytes("UTF-8"), "UTF-8"), postParams);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in getHttps: ", e);
				result = null;
			}
			// A blank reply is treated like a failed request, so onPostExecute reports it as an
			// internet error.
			if (Util.isBlank(result)) { 
				return null;
			}

		} catch (Exception e) {
			Log.e("UpdateLangTask", "doInBackground, Exception: ", e);
			result = null;
		}

		return result;
	}
	
	@Override
	public void onPostExecute(final String json) {
		// The cast requires the context to be an Activity. An activity that is already finishing
		// gets neither a dialog nor a logout.
		if (this.context != null && ((Activity) this.context).isFinishing())
		{
		    return;
		}
		if (json == null) {
			Log.e("UpdateLangTask","json is null");
			final Dialog dialog = LiveEasyUtil.createAlertDialogWithTitle(this.context,
    				R.string.error, R.string.msg_internet_error, R.string.ok);
    		dialog.show();
			return;
		}

		try {
			JSONObject json_data = new JSONObject(json);

			// Result codes are compared with enum ordinals, so the server's numbering must match
			// the order in which LoginStatus is declared. For example, a result equal to
			// LOGOUT.ordinal() takes the logout branch.
			if (json_data.getInt("result") != LoginSession.LoginStatus.SUCCESS.ordinal()) {
				Log.e("UpdateLangTask","UpdateLangTask fail...");
				// A LOGOUT result is recorded and acted on here, because this path returns before
				// the logout call below.
				if (json_data.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
					LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
					LoginBase.contextLogout(this.context);
				}
				return;
			}
		} catch (JSONException e) {
			Log.e("UpdateLangTask", "UpdateLangTask, Exception: ", e);
			return;
		}

        // Reached only on a SUCCESS result. A LOGOUT value already stored in the shared static
        // status still triggers a logout here.
        if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
        	LoginBase.contextLogout(this.context);
        }
		
	}
}
