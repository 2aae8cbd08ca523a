/*
 * Runs an AsyncTask that fetches the full shuttle schedule for one site and hands it to the
 * ComboShuttleList screen. onPreExecute puts a modal progress dialog on that screen.
 * doInBackground sends a GET with the language code and the site code from params[0], then parses
 * the reply into a RouteListResponse only when its result code means success. A logout code is
 * written to the shared static LoginStatus.loginSts instead. onPostExecute then logs out, shows
 * the routes, or falls back to a single route.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.shuttle.ComboShuttleList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ComboShuttleListTask extends AsyncTask<String, Void, RouteListResponse> {
    /**
     * When true, a failed fetch shows an error alert before the single-route fallback; the
     * fallback itself happens either way.
     */
    public boolean showErrorDialog = false;
    public ProgressDialog progressDialog;
    /**
     * Hosts the progress dialog and receives the result; it is only touched from the UI-thread
     * callbacks.
     */
    public final ComboShuttleList shuttleList;

    public ComboShuttleListTask(ComboShuttleList shuttleList, boolean showErrorDialog) {
        this.shuttleList = shuttleList;
        this.showErrorDialog = showErrorDialog;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(shuttleList,
                shuttleList.getText(R.string.msg_loading_title),
                shuttleList.getText(R.string.msg_loading_login));
    }

    @Override
    public RouteListResponse doInBackground(String... params) {
        try {
            Map<String, String> hoCodeParam = new HashMap<>();
            hoCodeParam.put("lang", LiveEasyUtil.getLangCode());
            // execute() must be given the site code as the first argument; without it the array
            // access throws, the outer catch logs it, and the task yields null.
            hoCodeParam.put("site_code", params[0]);

            // set connection
            if (HttpClientHolder.client == null) {
                // The client is created once and shared through the static holder by every task;
                // if construction throws, it stays null and the get below fails inside its own
                // catch, leaving response null.
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String response = null;
            AppConfig.load();
            String mobileURL = AppConfig.load() + "/mobile/" + "/common/getFullShuttleSchedule";
            try {
                String encodedUrl = new String(mobileURL.getBytes("UTF-8"), "UTF-8");
                // Any network failure leaves response null, so parsing is skipped and the task
                // returns null.
                response = HttpClientHolder.client.get(encodedUrl, hoCodeParam);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }
            String msg = "ComboShuttleListTask response: " + response;
            // convert to Java Object
            if (!Util.isBlank(response)) {
                try {
                    JSONObject contentJson = new JSONObject(response);
                    // The server's numeric result code is matched against the ordinal of
                    // LoginSession.LoginStatus constants, so the declaration order of that enum
                    // decides which codes mean success or logout.
                    if (contentJson.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        // Parses the raw string again rather than reusing contentJson.
                        return RouteListResponse.parse(response);
                    } else {
                        Log.e("ComboShuttleListTask", "ComboShuttleListTask fail...");
                        // logout
                        if (contentJson.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                            // Static flag read later on the UI thread in onPostExecute; this task
                            // never resets it.
                            LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        }
                    }
                } catch (JSONException e) {
                    Log.e("ComboShuttleListTask", "->Task doInBackground, " + response + ", JSONException: ", e);
                }
            }
        } catch (Exception e) {
            Log.e("ComboShuttleListTask", "doInBackground, Exception: ", e);
        }
        // Null is the single failure signal for blank replies, bad JSON, non-success codes and
        // exceptions.
        return null;
    }

    @Override
    public void onPostExecute(RouteListResponse result) {
        if (progressDialog != null && !shuttleList.isDestroyed()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (shuttleList != null && shuttleList.isFinishing()) {
            // the activity is finishing, do not process anything
            return;
        }
        // Logout is checked before the result, so a logout flag left by this or any earlier task
        // wins even over a good response.
        if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(shuttleList);
        } else if(result != null && result.getResult() == LoginSession.LoginStatus.SUCCESS.ordinal()) {
            LiveEasyUtil.markStartTime();
            // processing successful
            shuttleList.showRoutes(result);
        } else {
            // Both failures and a null result end here; showSingleRoute runs whether or not the
            // alert is shown.
            if (showErrorDialog == true) {
                // show error dialog
                LiveEasyUtil.createAlertDialogWithTitle(shuttleList, R.string.error,
                        R.string.msg_internet_error, R.string.ok).show();
            }
            shuttleList.showSingleRoute();
        }
    }

}
