/*
 * Fetches the full shuttle schedule for one site code in the background and reports it to a
 * callback. doInBackground sends a GET with the language, the site code from the first execute
 * argument and a fixed flag. It then checks the status code and parses the body into a
 * RouteListResponse, and every failure becomes null. onPostExecute, unless the activity is
 * finishing, either starts the logout flow or calls onResult or onFailure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.activity.LoginBase;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuttleListTask extends AsyncTask<String, Void, RouteListResponse> {
    /**
     * Must be an Activity or null, because onPostExecute casts it to Activity.
     */
    public final Context context;
    public RouteListCallback callback;

    public ShuttleListTask(Context context, RouteListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(RouteListResponse result) {
        Context context1 = this.context;
        // A finishing activity gets no callback at all, neither onResult nor onFailure.
        if (context1 == null || !((Activity) context1).isFinishing()) {
            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                LoginBase.contextLogout(this.context);
                return;
            }

            // Null covers a blank body, a non-success status, a JSON error or any other exception
            // in doInBackground, so all of them reach onFailure.
            boolean success = result != null && (result.getResult() == LoginSession.LoginStatus.SUCCESS.ordinal() );
            if (success) {
                LiveEasyUtil.markStartTime();
                this.callback.onResult(result);
            } else {
                this.callback.onFailure();
            }
        }
    }

    @Override
    public RouteListResponse doInBackground(String... params) {
        RouteListResponse result =null;

        try {
            HashMap<String, String> postParam = new HashMap<>();
            postParam.put("lang", LiveEasyUtil.getLangCode());
            // Calling execute without an argument makes this throw; the outer catch logs it and
            // the task reports failure.
            postParam.put("site_code", params[0]);
            postParam.put("py_shuttlev2", "1");

            // Lazily create the shared HTTP client
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String urlSuffix = "/common/getFullShuttleSchedule";

            StringBuilder sb = new StringBuilder();
            AppConfig.getMobileBaseUrl();
            String url = sb.append(AppConfig.getMobileBaseUrl()).append(urlSuffix).toString();

            String body = null;

            try {
                url = new String(url.getBytes("UTF-8"), "UTF-8");
                body = HttpClientHolder.client.get(url, postParam);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            String responseJson = "ComboFShuttleListTask response: " + body;

            // A blank body also comes from a failed or missing client, whose exception was logged
            // just above.
            if (Util.isBlank(body)) {
                return result;
            }

            try {
                JSONObject resp = new JSONObject(body);

                // Status codes are enum ordinals, as in the floor plan task; a logout code only
                // sets the shared flag here, leaving the redirect to onPostExecute.
                if (resp.getInt("result") != LoginSession.LoginStatus.SUCCESS.ordinal()) {
                    Log.e("ComboFShuttleListTask", "ComboFShuttleListTask fail...");
                    if (resp.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                    }
                    return result;
                }

                return RouteListResponse.parse(body);

            } catch (JSONException e) {
                Log.e("ComboFShuttleListTask", "->Task doInBackground, " + body + ", JSONException: ", e);
                return result;
            }

        } catch (Exception e) {
            Log.e("ComboFShuttleListTask", "doInBackground, Exception: ", e);
        }
        return result;
    }

}
