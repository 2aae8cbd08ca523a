/*
 * Requests the time slot list for the signed-in property from the mobile server on a background
 * thread, turning each entry of the response's dateList into a HandoverTimeSlotJson. onPreExecute
 * shows a loading dialog, doInBackground does the request and parsing, and onPostExecute closes
 * the dialog and routes the outcome to logout, an error alert or the screen. It shares the lazily
 * made HTTP client in HttpClientHolder and the static login state in LoginStatus with the other
 * tasks.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.handover.HandoverReservation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the bookable handover dates and their time slots, starting from the given date, and hands
 * them to HandoverReservation.setDayList. Execute with the session id and the first date
 * (dd_MM_yyyy).
 */
public class HandoverTimeSlotTask extends AsyncTask<String, Void, List<HandoverTimeSlotJson>> {

    public HandoverReservation activity;
    public ProgressDialog progressDialog;
    /**
     * Only doInBackground fills this list; a parse failure midway discards it by returning null.
     */
    public List<HandoverTimeSlotJson> dayList = new ArrayList<HandoverTimeSlotJson>();

    public HandoverTimeSlotTask(HandoverReservation activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, activity.getText(R.string.msg_loading_title),
                activity.getText(R.string.msg_loading_login));
    }

    @Override
    public List<HandoverTimeSlotJson> doInBackground(String... params) {
        try {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("s_id", params[0]);
            paramMap.put("property_id", LoginSession.propertyId);
            // Fewer than two params throws here; the outer handler logs it and the task returns
            // null.
            paramMap.put("start_date", params[1]);

            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String url = AppConfig.getMobileBaseUrl() + "liveeasy/ho/ho_list_timeslot";
            String response = null;
            try {
                url = new String(url.getBytes("UTF-8"), "UTF-8");
                // If the client could not be made, this call throws on null, is logged, and leaves
                // response null, so the task returns null.
                response = HttpClientHolder.client.get(url, paramMap);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            if (!Util.isBlank(response)) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Codes are matched against LoginStatus positions: SUCCESS returns the days,
                    // LOGOUT sets the shared login state read in onPostExecute, and any other code
                    // returns null.
                    if (jsonObj.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        JSONArray jAry = jsonObj.getJSONArray("dateList");
                        for (int i = 0; i < jAry.length(); i++) {
                            dayList.add(new HandoverTimeSlotJson(jAry.getJSONObject(i)));
                        }
                        return dayList;
                    } else if (jsonObj.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                    }
                } catch (JSONException e) {
                    Log.e("HandoverTimeSlotTask", "doInBackground, " + response + ", JSONException: ", e);
                }
            } else {
                Log.e("HandoverTimeSlotTask", "JSONObject is null");
            }
        } catch (Exception e) {
            Log.e("HandoverTimeSlotTask", "doInBackground, Exception: ", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(List<HandoverTimeSlotJson> list) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (activity == null || !activity.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // A finishing screen gets no logout, alert or day list.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        // Logout is checked before the null result, since a LOGOUT response also returns null and
        // must log out instead of showing the network error.
        if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(activity);
        } else if (list == null) {
            LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error, R.string.msg_internet_error, R.string.ok).show();
        } else {
            LiveEasyUtil.markStartTime();
            activity.setDayList(list);
        }
    }
}
