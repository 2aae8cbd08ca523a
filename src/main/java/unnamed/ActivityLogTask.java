/*
 * Sends an activity-log request in the background and reacts to the server's reply on the UI
 * thread. doInBackground sends s_id and service_id as query parameters to the activity-log servlet
 * under the secure base URL, using the shared client in HttpClientHolder (created first if
 * absent), and returns the raw reply or null. onPostExecute parses the reply's result code,
 * records a logout in the static LoginStatus.loginSts and, while that field holds LOGOUT, logs the
 * user out through LoginBase.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.activity.LoginBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogTask extends AsyncTask<String,String, String> {
    public final Context context;

    @Override
    public void onPreExecute() {
    }

    @Override
    public String doInBackground(final String... params) {
        // Callers must pass at least two strings; with fewer, params[1] throws and the catch below
        // turns that into a null result.
        try {
            final Map<String,String> query_params = new HashMap<>();
            query_params.put("s_id", params[0]);
            query_params.put("service_id",params[1]);

            // Create the shared HTTPS client on first use.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String http_url = AppConfig.getSecureBaseUrl() + "/liveeasycms/servlet/le_activity_log";

            String json = null;
            try {
                String url = new String(http_url.getBytes("UTF-8"), "UTF-8");
                // If the client could not be created it is still null here, so this call throws
                // and json stays null.
                json = HttpClientHolder.client.get(url, query_params);
            }
            catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            String domain = "domain: " + json;
            // Only a non-blank reply is handed to onPostExecute; every other path returns null.
            if (!Util.isBlank(json)) {

                String jsonLog = "json returned:" + json;

                return json;
            }

        }
        catch (Exception e) {
            Log.e("ActivityLogTask", "doInBackground, Exception: ", e);
        }

        return null;
    }


    @Override
    public void onPostExecute(String json) {
        // Skips all handling once the hosting activity is finishing.
        if (context != null &&
                ((Activity)context).isFinishing()) {
            return;
        }
        if (json == null) {
            return;
        }

        try {
            JSONObject json_obj = new JSONObject(json);



            // Compares against the enum ordinal, so a result equal to LOGOUT's position in
            // LoginSession.LoginStatus marks the session logged out.
            if (json_obj.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
            }

            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                LoginBase.contextLogout(context);
            }
            else if (json_obj.getInt("result")==1){
                Log.e("ActivityLogTask","ActivityLogTask success...");
            }else{
                Log.e("ActivityLogTask","ActivityLogTask fail...");
            }
        }
        catch (JSONException e) {
            Log.e("ActivityLogTask", "ActivityLogTask, Exception: ", e);
        }

    }

    public ActivityLogTask(final Context c) {
        this.context = c;

    }



}
