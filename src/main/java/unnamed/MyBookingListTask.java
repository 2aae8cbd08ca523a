/*
 * Loads the user's home-service bookings as HomeServiceCategory objects for either a screen or a
 * FunctionWidget. Passing a widget with no callback runs it quietly: no progress dialog, and the
 * booking list or any failure goes to the widget. In every other case it reports through the
 * callback, with alerts for network errors and a login redirect on logout. Logout is detected by
 * comparing the server's "result" with LoginStatus ordinals and is kept in the static
 * LoginStatus.loginSts.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.widget.FunctionWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBookingListTask extends AsyncTask<String, Void, List<HomeServiceCategory>> {

    public List<HomeServiceCategory> bookingList = new ArrayList<HomeServiceCategory>();
    public HomeServiceCategory booking;

    /**
     * Only created when no widget is given, so it may stay null for the whole run.
     */
    public ProgressDialog progressDialog;
    public Context context;
    public ListCallback callback;
    public FunctionWidget widget;

    @Override
    public void onPreExecute() {
        if (widget == null) {
            progressDialog = ProgressDialog.show(context, context.getText(R.string.msg_loading_title), context.getText(R.string.msg_loading_login));
        }
    }

    @Override
    public List<HomeServiceCategory> doInBackground(String... params) {
        try {
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("s_id", params[0]);
            // Sends the app language code with the session id in the query parameters.
            requestParams.put("lang", LiveEasyUtil.getLangCode());

            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }
            AppConfig.getMobileBaseUrl();
            String baseUrl = AppConfig.getMobileBaseUrl();
            String url = baseUrl + "liveeasy/hs/hs_list_booking";

            String responseContent = null;
            try {
                String encodedUrl = new String(url.getBytes("UTF-8"), "UTF-8");
                responseContent = HttpClientHolder.client.get(encodedUrl, requestParams);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }
            String responseLog = "MyBookingListTask response: " + responseContent;
            if (!Util.isBlank(responseContent)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseContent);

                    int result = jsonObject.getInt("result");
                    // Any non-success result returns null; only logout also sets the global flag
                    // read in onPostExecute.
                    if (result != LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        if (jsonObject.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                            LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        }
                        return null;
                    }

                    // A missing key or non-array value ends in null through the catch blocks,
                    // shown as a load failure.
                    JSONArray jsonArray = (JSONArray) jsonObject.get("bookingList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        booking = new HomeServiceCategory((JSONObject) jsonArray.get(i));
                        bookingList.add(booking);
                    }

                    return bookingList;
                } catch (JSONException e) {
                    Log.e("HomeServiceMyBookingListTask", "doInBackground, " + responseContent + ", JSONException: ", e);
                }
            } else {
                Log.e("HomeServiceMyBookingListTask", "JSONObject is null");
            }
        } catch (Exception e) {
            Log.e("HomeServiceMyBookingListTask", "doInBackground, Exception: ", e);
        }

        return null;
    }

    @Override
    public void onPostExecute(List<HomeServiceCategory> list) {

        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (context == null || !((Activity) context).isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // The dialog is already dismissed above, so a finishing screen just stops here.
        if (context != null && ((Activity) context).isFinishing()) {
            return;
        } else {
            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                // Logout redirects to login in screen mode; in widget-only mode the widget shows
                // "update failed" instead.
                if ((widget == null) || (callback != null))
                    LoginBase.contextLogout(context);
                else
                    widget.showUpdateFailed();
            } else if (list != null) {
                LiveEasyUtil.markStartTime();
                // Widget-only mode shows the booking count; otherwise the list goes to
                // callback.onItemsLoaded.
                if ((widget != null) && (callback == null))
                    widget.showFacilityBookingCount(list);
                else
                    callback.onItemsLoaded(list);
            } else {
                Log.e("HomeServiceMyBookingListTask", "list null");
                // Failure follows the same split: an alert in screen mode, the widget's failure
                // state in widget-only mode.
                if ((widget == null) || (callback != null)) {
                    AlertDialog alertDialog = LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.msg_internet_error, R.string.ok);
                    alertDialog.show();
                } else
                    widget.showUpdateFailed();
            }
        }

    }

    /**
     * Which of widget and callback is null selects the mode checked in onPreExecute and
     * onPostExecute.
     */
    public MyBookingListTask(Context context, FunctionWidget widget, ListCallback callback) {
        this.context = context;
        this.callback = callback;
        this.widget = widget;
    }

}
