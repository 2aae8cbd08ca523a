/*
 * Sends a location string with the session id, member id and site code from LoginSession to a
 * servlet as a GET request. It returns the integer result from the reply. A client error, a blank
 * reply or bad JSON returns 0 instead. The result is not used afterwards; onPostExecute only marks
 * the start time.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportOpenVKLocationTask extends AsyncTask<String, Void, Integer> {

	@Override
	public void onPreExecute() {
		
	}

	@Override
	public Integer doInBackground(String... params) {
		try {
			// If no argument is passed, an ArrayIndexOutOfBoundsException is caught by the outer
			// catch and the task returns 0.
			String locationStr = params[0];

			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("s_id", LoginSession.sessionId);
			paramMap.put("m_id", LoginSession.memberId);
			paramMap.put("site_code", LoginSession.siteCode);
			paramMap.put("locationStr", locationStr);

			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			String url = AppConfig.getSecureBaseUrl() + "/liveeasycms/servlet/reportOpenVKLocation";
			String jsonStr = null;
			try {
				url = new String(url.getBytes("UTF-8"), "UTF-8");
				jsonStr = HttpClientHolder.client.get(url, paramMap);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in getHttps: ", e);
			}

			String log = "ShowKeyMemberInfoTask response: " + jsonStr;

			if (!Util.isBlank(jsonStr)) {
				try {
					JSONObject responseJson = new JSONObject(jsonStr);
					// A reply without a result key throws JSONException, which is logged, and the
					// method falls through to return 0.
					return responseJson.getInt("result");
				} catch (JSONException e) {
					Log.e("ShowKeyMemberInfoTask", "doInBackground, " + jsonStr + ", JSONException: ", e);
				}
			} else {
				Log.e("ShowKeyMemberInfoTask", "JSONObject is null");
			}
		} catch (Exception e) {
			Log.e("ShowKeyMemberInfoTask", "doInBackground, Exception: ", e);
		}
		return 0;
	}

	@Override
	public void onPostExecute(Integer result) {
		LiveEasyUtil.markStartTime();
		result.intValue();
	}
}
