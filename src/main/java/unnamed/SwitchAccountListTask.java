/*
 * Posts the current session ID to the member property list endpoint in the background and wraps
 * the JSON reply in a LookupResult for the callback. A loading dialog is shown before the request
 * and dismissed afterwards. A network failure, a blank reply or malformed JSON gives a null
 * result, which the callback still receives. The shared HTTPS client is created on first use, as
 * in GenMemberCodeTask.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;


import org.json.JSONException;
import org.json.JSONObject;

public class SwitchAccountListTask extends AsyncTask {
	public Context context;
	public ProgressDialog progressDialog;
	public LookupResultCallback callback; 

	@Override
	public Object doInBackground (Object[] params) {
		String requestJson = null;

		LookupResult result = null;

		try {
			// Body is a one-field JSON object built by string concatenation around
			// LoginSession.sessionId.
			requestJson = "{ " + "\"liveEasySessionId\":" + "\""
					+ LoginSession.sessionId + "\" }";

			// lazily set up the shared HTTPS client
			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			String url = AppConfig.getBaseUrl() +
				"/mobile/common/MemberPropertyListByLeSession";

			String response = null;
			try {
				response = HttpClientHolder.client.post(url, requestJson);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in postJsonHttps: ", e);
			}

			// Covers both a failed post, which leaves response null, and an empty reply.
			if (Util.isBlank(response)) {
				Log.e("SwitchAccountListTask", "JSONObject is null");
				return result;
			}

			try {
				JSONObject jsonObj = new JSONObject(response);
				result = new LookupResult(jsonObj);
			} catch (JSONException e) {
				Log.e("SwitchAccountListTask", "doInBackground, " + response
						+ ", JSONException: ", e);
			}
		} catch (Exception e) {
			Log.e("SwitchAccountListTask", "doInBackground, Exception: ", e);
		}

		return result;
	}

	@Override
	public void onPostExecute (Object result) {
		LookupResult lookupResult = (LookupResult) result;

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// markStartTime runs on every outcome, including a null result, before the callback is
		// told.
		LiveEasyUtil.markStartTime();

		callback.onResult(lookupResult);
	}

	@Override
	public void onPreExecute () {
		// Always creates a new dialog, replacing any reference already held.
		progressDialog = ProgressDialog.show(context,
				context.getText(R.string.msg_loading_title),
				context.getText(R.string.msg_loading_login));
	}

	public SwitchAccountListTask(Context context, LookupResultCallback callback) {
		this.context = context;
		this.callback = callback;
	}
}
