/*
 * Sends a logout request for a session id on a background thread, then checks the JSON reply on
 * the UI thread. doInBackground builds the query, creates the shared HttpClientHolder client on
 * first use, and turns a non-blank response into a JSONObject. onPostExecute logs when that object
 * is null or lacks an integer result.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.main.Main;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutTask extends AsyncTask {

    @Override
    public Object doInBackground(Object[] objects) {
        Object result;
        // The argument array itself must be a String[] whose first entry is the session id; a
        // blank id skips the request and yields null.
        String sessionId = ((String[]) objects)[0];
        String logTag = "Login.getSessionId()..." + sessionId;
        if (!Util.isBlank(sessionId)) {
            try {
                Map<String, String> hashMap = new HashMap<>();
                // Query parameters are the session id under s_id and f set to json.
                hashMap.put("s_id", sessionId);
                hashMap.put("f", "json");
                // The client and its TLS setup are shared static state, created once by whichever
                // caller finds the client null; a failure here is only logged.
                if (HttpClientHolder.client == null) {
                    try {
                        HttpClientHolder.tlsSetup = new TlsSetup();
                        HttpClientHolder.client = new HttpUtil();
                    } catch (Exception e) {
                        Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                    }
                }
                String logoutUrl = AppConfig.getSecureBaseUrl() + "/mobile/logon/live_easy_logout";
                String response;
                try {
                    String url = new String(logoutUrl.getBytes("UTF-8"), "UTF-8");
                    // Any exception during the request, including a client that is still null,
                    // leaves response null.
                    response = HttpClientHolder.client.get(url, hashMap);
                } catch (Exception e) {
                    Log.e("HttpClient", "Exception in getHttps: ", e);
                    response = null;
                }
                // A blank or null response gives a null result; text that does not parse as JSON
                // throws, and the outer catch also ends in null.
                if (!Util.isBlank(response)) {
                    result = new JSONObject(response);
                } else {
                    result = null;
                }
                return result;
            } catch (Exception e) {
                Log.e("LogoutAsyncTask", "logout from server, Exception: ", e);
            }
        }
        return null;
    }

    /**
     * The Main argument is not kept.
     */
    public LogoutTask(Main main) {
    }

    @Override
    public void onPostExecute(Object object) {
        String message;
        JSONObject asyncTaskResult = (JSONObject) object;
        if (asyncTaskResult != null) {
            try {
                // Only the presence of an integer result is checked; its value is read and
                // discarded, and success stays silent.
                asyncTaskResult.getInt("result");
                return;
            } catch (JSONException e) {
                message = "Logout from server, JSONException: " + e;
            }
        } else {
            message = "JSONObject is null";
        }
        Log.e("LogoutAsyncTask", message);
    }
}
