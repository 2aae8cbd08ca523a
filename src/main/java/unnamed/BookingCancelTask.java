/*
 * Cancels a home-service booking in the background and then returns the user to the booking list.
 * onPreExecute shows a progress dialog on the detail screen. doInBackground sends the service id
 * and booking id through the shared HTTP client and returns a non-null string only on success.
 * onPostExecute closes the dialog, then logs out, shows a network error or reopens the list. A
 * logout reply reaches the UI thread through the static login state.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.homeService.HomeServiceMyBooking;
import com.syralio.liveEasy.homeService.HomeServiceMyBookingDetail;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects execute(serviceId, bookingId); with fewer than two arguments it throws inside the outer
 * try, so the result is null.
 */
public class BookingCancelTask extends AsyncTask<String, Void, String> {

    public HomeServiceMyBookingDetail screen;
    public ProgressDialog progressDialog;

    @Override
    public String doInBackground(String... params) {
        String result = null;
        try {
            Map<String, String> post = new HashMap<String, String>();
            post.put("s_id", params[0]);
            post.put("book_id", params[1]);

            // The client lives in a static holder and is built on first use. If building it fails,
            // it stays null, the get below throws, and the reply counts as blank.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            //Connect to site
            AppConfig.getMobileBaseUrl();
            String url = AppConfig.getMobileBaseUrl() + "liveeasy/hs/hs_cancel_booking";

            String message;
            String json = null;
            try {
                json = HttpClientHolder.client.get(new String(url.getBytes("UTF-8"), "UTF-8"), post);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }
            message = "book_id: " + params[1];
            message = "HomeServiceMyBookingCacnelTask response: " + json;

            if (Util.isBlank(json)) {
                Log.e("HomeServiceMyBookingCacnelTask", "JSONObject is null");
                return result;
            }

            try {
                JSONObject jo = new JSONObject(json);
                // Any code other than SUCCESS's ordinal gives null. The LOGOUT code also sets the
                // global login state, which onPostExecute checks before anything else.
                if (jo.getInt("result") != LoginSession.LoginStatus.SUCCESS.ordinal()) {
                    if (jo.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal())
                        LoginSession.loginSts = LoginSession.LoginStatus.LOGOUT;

                    result = null;
                } else
                    result = jo.getString("result");
            } catch (JSONException e) {
                Log.e("HomeServiceMyBookingCacnelTask", "doInBackground, " + json + ", JSONException: ", e);
            }
        }
        catch (Exception e) {
            Log.e("HomeServiceMyBookingCacnelTask", "doInBackground, Exception: ", e);
        }
        return result;

    }

    @Override
    public void onPostExecute(String result)
    {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (screen == null || !screen.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (screen != null && screen.isFinishing())
            return;

        if (LoginSession.loginSts == LoginSession.LoginStatus.LOGOUT)
            LoginBase.contextLogout(screen);
        else {

            if (result == null){
                Log.e("HomeServiceMyBookingCacnelTask", "result == null");
                LiveEasyUtil.createAlertDialogWithTitle(screen, R.string.error, R.string.msg_internet_error, R.string.ok).show();
            }
            else {
                // Clearing the top returns to a booking list already in the task by closing the
                // screens above it, and finishing the detail screen keeps it off the back stack.
                LiveEasyUtil.markStartTime();
                Intent intent = new Intent(screen, HomeServiceMyBooking.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 screen.startActivity(intent);
                 screen.finish();
            }
        }
    }

    public BookingCancelTask(HomeServiceMyBookingDetail context) {
        screen = context;
    }

    @Override
    public void onPreExecute()
    {
        progressDialog = ProgressDialog.show(screen, screen.getText(R.string.msg_loading_title), screen.getText(R.string.msg_loading_login));
    }

}
