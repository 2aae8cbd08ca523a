/*
 * Uploads one event log entry as a JSON body and keeps the server's integer result code.
 * doInBackground builds the body from the logged-in member id, the event id and key string passed
 * to execute, the device description and a fixed OS type of "2". It posts this through the shared
 * client to the secure base URL and reads "result". onPostExecute only marks the start time.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadEventLogTask extends AsyncTask<String, Void, Integer> {

    @Override
    public Integer doInBackground(String... params) {
        // Stays 0 when the reply is not valid JSON or has no integer result. That matches the 0
        // returned for a blank reply or any other exception.
        Integer result = 0;
        try {
            Map<String, String> post = new HashMap<String, String>();
            post.put("m_id", LoginSession.memberId);
            post.put("eventId", params[0]);
            post.put("keyStr", params[1]);
            post.put("model", LiveEasyUtil.getDeviceInfo());
            post.put("os_type", "2");

            String postJson = new JSONObject(post).toString();
            String message = "postJson: " + postJson;

            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            //connect to site
            String url = AppConfig.getSecureBaseUrl() + "/" + "liveeasycms/servlet/uploadVKSDKEventLog";
            String json = null;
            try {
                json = HttpClientHolder.client.post(url, postJson);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
            }
            message = "response: " + json;

            if (Util.isBlank(json)) {
                Log.e("UploadVKSDKEventLogTask", "JSONObject is null");
                return 0;
            }

            try {
                JSONObject jo = new JSONObject(json);
                // Example: a reply of {"result":1} returns 1.
                result = jo.getInt("result");
            } catch (JSONException e) {
                Log.e("UploadVKSDKEventLogTask", "doInBackground, " + json + ", JSONException: ", e);
            }
        }
        catch (Exception e) {
            Log.e("UploadVKSDKEventLogTask", "doInBackground, Exception: ", e);
            return 0;
        }
        return result;
    }

    @Override
    public void onPreExecute()
    {
    }

    @Override
    public void onPostExecute(Integer result)
    {
        LiveEasyUtil.markStartTime();
        result.intValue();
    }

}
