/*
 * doInBackground creates the shared HTTP client if there is none yet, requests the key list with
 * the session id, and parses the reply. A result equal to SUCCESS's ordinal builds a
 * VirtualKeyResponse, and a result equal to LOGOUT's ordinal sets the shared login flag. Anything
 * else returns null. onPostExecute does nothing when the activity is finishing. It logs out when
 * the shared flag is LOGOUT, and otherwise stores a non-null response.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the Bluetooth door keys of this member (param: session id) and stores them as JSON under
 * "virtualkey" in the "pref" file, where VirtualKeyBLE reads them.
 */
public class AccessTask extends AsyncTask<String, Void, VirtualKeyResponse> {

    public final Main activity;

    public AccessTask(Main activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public VirtualKeyResponse doInBackground(String... params) {
        try {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("s_id", params[0]);

            // If creating the client fails, client stays null, the get below throws and is caught,
            // and response stays null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String url = AppConfig.getSecureBaseUrl() + "/liveeasycms/servlet/getBLEVirtualKeyList";
            String response = null;
            try {
                url = new String(url.getBytes("UTF-8"), "UTF-8");
                response = HttpClientHolder.client.get(url, parameters);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            if (!Util.isBlank(response)) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The server's code is compared with enum ordinals, so the order of the
                    // LoginStatus constants must match the server's numbering.
                    if (json.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        return new VirtualKeyResponse(json);
                    } else {
                        Log.e("AccessTask", "AccessTask fail...");
                        if (json.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                            LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        }
                    }
                } catch (JSONException e) {
                    Log.e("AccessTask", "doInBackground, " + response + ", JSONException: ", e);
                }
            } else {
                Log.e("AccessTask", "JSONObject is null");
            }
        } catch (Exception e) {
            Log.e("AccessTask", "doInBackground, Exception: ", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(VirtualKeyResponse response) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // This reads the shared flag, which may have been set to LOGOUT before this task ran.
        if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(activity);
        } else if (response != null) {
            LiveEasyUtil.markStartTime();
            SharedPreferences.Editor edit = activity.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
            // commit writes synchronously on the UI thread; the stored text is the Gson form of
            // the response object.
            edit.putString("virtualkey", new Gson().toJson(response)).commit();
        }
    }
}
