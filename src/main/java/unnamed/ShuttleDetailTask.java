/*
 * Loads a route segment's bus arrival schedule off the UI thread and shows it on the ShuttleDetail
 * screen. onPreExecute shows a progress dialog. doInBackground builds a query from the route and
 * segment ids, creates the shared HTTP client on first use, and parses the JSON reply into
 * BusWaitingInfo entries, storing pathStr as a side field. onPostExecute dismisses the dialog,
 * then either logs out, shows a network error for a null list, or shows the path and routes and
 * starts ShuttleTermsTask.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.shuttle.ShuttleDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuttleDetailTask extends AsyncTask {

    public final ShuttleDetail shuttleDetail;
    public ProgressDialog progressDialog;
    public String pathStr;

    @Override
    public Object doInBackground(Object[] params) {
        // The cast needs a real String[]. Calling execute with loose strings on this raw AsyncTask
        // builds an Object[] and throws here, outside the try, so pass new String[]{routeId,
        // segmentId}.
        String[] args = (String[]) params;
        List<BusWaitingInfo> busWaitingIfoList = null;
        try {

            Map<String, String> queryString = new HashMap<String, String>();
            queryString.put("lang", LiveEasyUtil.getLangCode());
            queryString.put("route_id", args[0]);
            queryString.put("segment_id", args[1]);

            String responseJson = null;
            // If creating the client throws, client stays null. The get below then throws, is
            // logged, and leaves responseJson null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            // The result is unused; the base URL is written out below
            AppConfig.getMobileBaseUrl();
            String url = AppConfig.getMobileBaseUrl() + "/common/bus_arrive_schedule_gps";

            try {
                responseJson = HttpClientHolder.client.get(
                        new String(url.getBytes("UTF-8"), "UTF-8"),
                        queryString);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            String logData = "ShuttleDetailTask response: " + responseJson;

            // If responseJson is null, do nothing
            if (Util.isBlank(responseJson)) {
                return busWaitingIfoList;
            }

            JSONObject json = null;
            try {
                json = new JSONObject(responseJson);

                // Error returned from server
                if (json.getInt("result") != LoginSession.LoginStatus.SUCCESS.ordinal()) {
                    Log.e("ShuttleDetailTask", "ShuttleDetailTask fail...");

                    if (json.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                        // Sets the shared login status, which onPostExecute checks to log the user
                        // out.
                        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                    }

                    return busWaitingIfoList;
                }

                // The list exists only past the success check. A JSONException after this point
                // returns the partly filled list, not null, and pathStr may stay unset.
                busWaitingIfoList = new ArrayList<BusWaitingInfo>();
                JSONArray jsonArray = new JSONArray(json.getString("listOfArrivalSchedules"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonTmp = jsonArray.getJSONObject(i);
                    BusWaitingInfo busWaitingIfo = new BusWaitingInfo(jsonTmp);
                    busWaitingIfoList.add(busWaitingIfo);
                }
                // Read on the UI thread in onPostExecute; AsyncTask makes writes done in
                // doInBackground visible there.
                pathStr = json.getString("pathStr");
            } catch (JSONException e) {
                Log.e("ShuttleDetailTask", "->Task doInBackground, " + responseJson + ", JSONException: ", e);
                return busWaitingIfoList;
            }
        } catch (Exception e) {
            Log.e("ShuttleDetailTask", "doInBackground, Exception: ", e);
        }

        return busWaitingIfoList;
    }

    @Override
    public void onPostExecute(Object routes) {
        List<BusWaitingInfo> list = (List<BusWaitingInfo>) routes;

        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (shuttleDetail == null || !shuttleDetail.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Skips all other UI work once the activity is finishing.
        if (shuttleDetail == null || !shuttleDetail.isFinishing()) {

            // Logout takes precedence over both the error display and the success display.
            // loginSts is not reset here.
            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                LoginBase.contextLogout(shuttleDetail);
            } else if (list == null) {
                LiveEasyUtil.createAlertDialogWithTitle(
                        shuttleDetail,
                        R.string.error,
                        R.string.msg_internet_error,
                        R.string.ok).show();
            } else {
                LiveEasyUtil.markStartTime();
                // Update the top text here. Display path name
                shuttleDetail.setTopText(pathStr);

                shuttleDetail.showRoutes(list);

                // Starts the terms lookup only after the routes are shown.
                new ShuttleTermsTask(shuttleDetail).execute(new String[0]);
            }
        }
    }

    public ShuttleDetailTask(ShuttleDetail shuttleDetail) {
        this.shuttleDetail = shuttleDetail;
    }

    @Override
    public void onPreExecute() {
        // Uses shuttleDetail as the dialog's context, so the task needs a non-null screen.
        progressDialog = ProgressDialog.show(this.shuttleDetail,
                this.shuttleDetail.getText(R.string.msg_loading_title),
                this.shuttleDetail.getText(R.string.msg_loading_login));
    }
}
