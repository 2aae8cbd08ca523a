/*
 * Fetches one handover reservation's details off the main thread and hands them to a
 * ReservationDetailCallback on the main thread. onPreExecute shows a progress dialog.
 * doInBackground sends the session id and property id, creates the shared HTTP client if needed,
 * issues a GET and parses the JSON into HandoverReservationDetailJson. onPostExecute dismisses the
 * dialog and then logs out, shows an error alert or calls the callback. A logout is passed from
 * the background step to the UI step through the static LoginStatus.loginSts, and the context must
 * be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HandoverReservationDetailTask extends AsyncTask<String, Void, HandoverReservationDetailJson> {

    public Context context = null;
    public ProgressDialog  progressDialog = null;
    /**
     * Holds the last successfully parsed detail; it is also what doInBackground returns.
     */
    public HandoverReservationDetailJson reservationDetail;
    public ReservationDetailCallback callback;

    public HandoverReservationDetailTask(Context context, ReservationDetailCallback callback) {
        this.context  = context;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(context, context.getText(R.string.msg_loading_title),  context.getText(R.string.msg_loading_login));
    }

    @Override
    public HandoverReservationDetailJson doInBackground(String... args) {

        // Stays null on every failure path, and onPostExecute treats null as a network error.
        HandoverReservationDetailJson reservationDetail = null;

        try {
            Map<String, String> params = new HashMap<>();
            // args[0] is the session id; executing with no argument throws
            // ArrayIndexOutOfBoundsException, which the outer catch logs, so the result is null.
            params.put("s_id", args[0]);

            params.put("property_id", LoginSession.propertyId);

            // The client is a shared static created on first use; if construction throws it stays
            // null, so the get below throws, the inner catch logs it and response stays null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            StringBuilder builder = new StringBuilder();
            AppConfig.getMobileBaseUrl();
            String url = builder.append(AppConfig.getMobileBaseUrl()).append("liveeasy/ho/ho_book_details").toString();
            String response = null;
            try {
                url = new String(url.getBytes("UTF-8"), "UTF-8");
                response = HttpClientHolder.client.get(url, params);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: " , e);
            }
            // A null or blank response is only logged and leads to the null result.
            if (!Util.isBlank(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Result codes are compared with enum ordinals, so the order of
                    // LoginSession.LoginStatus must match the server's numeric codes.
                    if (jsonObject.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        this.reservationDetail = new HandoverReservationDetailJson(jsonObject);
                        reservationDetail = this.reservationDetail;
                    } else if (jsonObject.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                    }
                } catch (JSONException e) {
                    // A body with no integer "result" key also lands here and leaves the result
                    // null.
                    Log.e("HandoverGetResertaionDetailTask", "doInBackground, " + response + ", JSONException: ", e);
                }
            } else {
                Log.e("HandoverGetResertaionDetailTask", "JSONObject is null");
            }
        } catch(Exception e) {
            Log.e("HandoverGetResertaionDetailTask", "doInBackground, Exception: ", e);
        }
        return reservationDetail;
    }

    @Override
    public void onPostExecute(HandoverReservationDetailJson hoReservationDetail) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (context == null || !((Activity) context).isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Context must be an Activity for this cast. All other UI work is skipped when the activity
        // is finishing.
        if (context == null || !((Activity) context).isFinishing()) {
            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                // Logout is checked before the result, so it wins even when a detail was parsed.
                LoginBase.contextLogout(context);
            } else if (hoReservationDetail == null) {
                Log.e("HandoverGetResertaionDetailTask", "hoReservationDetail null");
                LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
            } else {
                // Only the success branch reaches the callback.
                LiveEasyUtil.markStartTime();
                callback.onReservationResult(hoReservationDetail);
            }
        }
    }
}
