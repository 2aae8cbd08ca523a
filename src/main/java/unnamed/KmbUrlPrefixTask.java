/*
 * Fetches the KMB URL prefix off the main thread. doInBackground sends args[0] as s_id to the
 * getKMBURLPrefix servlet under AppConfig's secure base URL, using the shared HttpClientHolder
 * client. A result equal to SUCCESS's ordinal yields urlPrefix. A blank reply, a parse error or
 * any other code yields null, and a LOGOUT code also sets LoginStatus.loginSts. onPostExecute then
 * stops if the activity is finishing, logs out on LOGOUT, and otherwise hands the URL to the
 * callback.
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

public class KmbUrlPrefixTask extends AsyncTask<String, Integer, String> {

    public final Context context;
    public UrlCallback callback;

    public KmbUrlPrefixTask(Context context, UrlCallback listener) {
        this.context = context;
        callback = listener;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public String doInBackground(String... args) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            // args[0] must be present. A call with no arguments throws, and the outer catch turns
            // that into a null result.
            params.put("s_id", args[0]);

            // Lazily set up the shared HTTPS client
            if (null == HttpClientHolder.client) {
                // If construction throws, client stays null. The get below then throws, is caught
                // and logged, and result stays null.
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String resultUrl = "/liveeasycms/servlet/getKMBURLPrefix";
            String secureBaseUrl = AppConfig.getSecureBaseUrl() + resultUrl;
            String result = null;
            try {
                secureBaseUrl = new String(secureBaseUrl.getBytes("UTF-8"), "UTF-8");
                result = HttpClientHolder.client.get(secureBaseUrl, params);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            String kmbUrl;
            if (!Util.isBlank(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Server codes are compared with enum ordinals, so reordering
                    // LoginSession.LoginStatus changes how a reply is read.
                    if (json.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        kmbUrl = json.getString("urlPrefix");
                    } else {
                        Log.e("ComboKMBShuttleUrlTask", "KMBUrlTask fail...");
                        kmbUrl = null;
                        if (json.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                            LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        }
                    }
                } catch (JSONException e) {
                    Log.e("ComboKMBShuttleUrlTask", "->Task doInBackground, " + result + ", JSONException: ", e);
                    kmbUrl = null;
                }
            } else {
                kmbUrl = null;
            }
            return kmbUrl;
        } catch (Exception e) {
            Log.e("ComboKMBShuttleUrlTask", "doInBackground, Exception: ", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(String url) {
        // context is cast to Activity, so it must be one. With a null context the logout and
        // callback branches still run.
        if (context != null && ((Activity) context).isFinishing()) {
            return;
        } else if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(context);
        } else {
            LiveEasyUtil.markStartTime();
            // url may be null after any failure, so the callback must handle null.
            callback.onUrlLoaded(url);
        }
    }
}
