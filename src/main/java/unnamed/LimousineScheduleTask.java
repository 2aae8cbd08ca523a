/*
 * Fetches a site's limousine schedule from the mobile server on a background thread, checks the
 * result code, and hands the parsed RouteResponse to LimousineScheduleList. onPreExecute may open
 * a dialog, doInBackground does the request, and onPostExecute closes the dialog and picks logout,
 * the schedules or the fallback button. It shares the lazily made client in HttpClientHolder and
 * the static login state in LoginStatus with the other tasks.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.shuttle.LimousineScheduleList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the limousine routes and waiting times of a site (param: site code). With
 * showProgressDialog, used for the first load, a progress dialog runs and a failure is reported;
 * the timed refreshes run quietly. Without routes the list shows the single timetable button.
 */
public class LimousineScheduleTask extends AsyncTask<String, Void, RouteResponse> {
    public final LimousineScheduleList scheduleList;
    public final boolean showProgressDialog;
    /**
     * This stays null for quiet refreshes, so onPostExecute has no dialog to dismiss.
     */
    public ProgressDialog progressDialog;

    public LimousineScheduleTask(LimousineScheduleList scheduleList, boolean showProgressDialog) {
        this.scheduleList = scheduleList;
        this.showProgressDialog = showProgressDialog;
    }

    @Override
    public void onPreExecute() {
        if (showProgressDialog) {
            progressDialog = ProgressDialog.show(scheduleList,
                    scheduleList.getText(R.string.msg_loading_title),
                    scheduleList.getText(R.string.msg_loading_login));
        }
    }

    @Override
    public RouteResponse doInBackground(String... params) {
        try {
            Map<String, String> requestParams = new HashMap<String, String>();
            // The language code goes with every request; params[0] must be present or the outer
            // handler returns null.
            requestParams.put("lang", LiveEasyUtil.getLangCode());
            requestParams.put("site_code", params[0]);

            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String response = null;
            String url = AppConfig.getMobileBaseUrl() + "common/getLimousineSchedule";
            try {
                String encodedUrl = new String(url.getBytes("UTF-8"), "UTF-8");
                // If the shared client is still null, this throws, is logged, and response stays
                // null; a blank response then returns null without further logging.
                response = HttpClientHolder.client.get(encodedUrl, requestParams);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            if (!Util.isBlank(response)) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        // RouteResponse.parse parses the raw response a second time; the
                        // JSONObject above only supplies the result code.
                        return RouteResponse.parse(response);
                    } else {
                        Log.e("LimousineScheduleTask", "LimousineScheduleTask fail...");
                        // A LOGOUT code marks the session as logged out for onPostExecute; any
                        // other failure code leaves the state as it was.
                        if (json.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                            LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        }
                    }
                } catch (JSONException e) {
                    Log.e("LimousineScheduleTask", "->Task doInBackground, " + response + ", JSONException: ", e);
                }
            }
        } catch (Exception e) {
            Log.e("LimousineScheduleTask", "doInBackground, Exception: ", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(RouteResponse result) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (scheduleList == null || !scheduleList.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (scheduleList != null && scheduleList.isFinishing()) {
            return;
        }
        // This is checked first because a LOGOUT response also arrives here as a null result.
        if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(scheduleList);
        } else if (result != null && result.routes != null && result.routes.size() > 0) {
            LiveEasyUtil.markStartTime();
            scheduleList.showSchedules(result);
        } else {
            // For example, a quiet refresh that fails (null result, no dialog) shows no alert, and
            // a successful reply with an empty route list shows none either; both still end with
            // the timetable button.
            if (result == null && showProgressDialog) {
                LiveEasyUtil.createAlertDialogWithTitle(scheduleList, R.string.error,
                        R.string.msg_internet_error, R.string.ok).show();
            }
            scheduleList.showTimeScheduleButton();
        }
    }
}
