/*
 * Posts the session id as a small JSON body to the secure MemberBindingStatus endpoint, then reads
 * the numeric result code on the UI thread. A success code updates the shared bind flag and the
 * menu's copy. A logout code marks the session logged out. Other codes and failures change
 * nothing.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.main.Main;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refreshes, in the background, whether the logged-in account is still linked to The Point
 * (Main.startWidgetTasks, for linked accounts only). params[0] is the session id. The answer goes
 * to LoginSession.bindWithThePoint and to Main's side menu.
 */
public class ThePointBindTask extends AsyncTask<String, Void, String> {
	public final Main main;

	public ThePointBindTask(Main main) {
		this.main = main;
	}

	@Override
	public String doInBackground(String... params) {
		try {
			// JSONObject.quote escapes the id into a JSON string literal, so the body is built
			// without a serialiser.
			String requestJson = "{ \"liveEasySessionId\":" + JSONObject.quote(params[0]) + " }";

			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			String response = null;
			try {
				response = HttpClientHolder.client.post(AppConfig.getSecureBaseUrl() + "/mobile/common/MemberBindingStatus", requestJson);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in postJsonHttps: ", e);
			}
			if (Util.isBlank(response)) {
				Log.e("ThePointBindTask", "JSONObject is null");
				return null;
			}
			return response;
		} catch (Exception e) {
			Log.e("ThePointBindTask", "doInBackground, Exception: ", e);
		}
		return null;
	}

	@Override
	public void onPostExecute(String json) {
		if (json == null) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			int result = jsonObject.getInt("result");
			// Result codes are matched against enum ordinals, so they depend on
			// LoginSession.LoginStatus's declaration order.
			if (result == LoginSession.LoginStatus.SUCCESS.ordinal()) {
				LoginSession.bindWithThePoint = jsonObject.optBoolean("isBindWithThePoint");
				// The menu may not exist yet; the flag in LoginSession is still updated for later
				// use.
				if (main.mainMenu != null) {
					main.mainMenu.boundToThePoint = LoginSession.bindWithThePoint;
				}
			} else if (result == LoginSession.LoginStatus.LOGOUT.ordinal()) {
				LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
			}
		} catch (JSONException e) {
			Log.e("ThePointBindTask", "onPostExecute, " + json + ", JSONException: ", e);
		}
	}
}
