/*
 * Loads the shuttle terms text in the background and shows it on the ShuttleDetail screen passed
 * to the constructor. onPreExecute puts up a loading dialog on that screen, and doInBackground
 * fetches get_term_details and returns explainDetails or null. onPostExecute dismisses the dialog,
 * then logs out, shows a network error or sets the screen's bottom text. A logout reaches
 * onPostExecute through the shared loginSts rather than through the returned value.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.shuttle.ShuttleDetail;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuttleTermsTask extends AsyncTask {
    public final ShuttleDetail shuttleDetail;
    public ProgressDialog progressDialog;

    public ShuttleTermsTask(ShuttleDetail shuttleDetail) {
        this.shuttleDetail = shuttleDetail;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(shuttleDetail,
                shuttleDetail.getText(R.string.msg_loading_title),
                shuttleDetail.getText(R.string.msg_loading_login));
    }

    @Override
    public Object doInBackground(Object[] params) {
        HashMap<String, String> headers;
        try {
            headers = new HashMap<String, String>();
            headers.put("lang", LiveEasyUtil.getLangCode());
            // The shared client is created on first use; if that fails the error is only logged,
            // the get below then throws on the null client, and the task ends with null.
            if (null == HttpClientHolder.client) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            AppConfig.getMobileBaseUrl();
            String url =AppConfig.getMobileBaseUrl() + "/common/get_term_details";

            String response = null;
            try {
                String authUrl = new String(url.getBytes("UTF-8"), "UTF-8");
                response = HttpClientHolder.client.get(authUrl, headers);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            // A blank or failed response returns null, which onPostExecute reports as an internet
            // error.
            if (Util.isBlank(response)) {
                return null;
            }

            try {
                JSONObject jsonObject = new JSONObject(response);
                // The integer result is compared with enum ordinals, so 1 means success and 2
                // means logout here; any other value, or a missing result or explainDetails,
                // returns null.
                if (jsonObject.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                    return jsonObject.getString("explainDetails");
                } else {
                    Log.e("ShuttleTermsTask", "ShuttleTermsTask fail...");
                    if (jsonObject.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal())
                        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                    return null;
                }
            } catch (JSONException e) {
                Log.e("ShuttleTermsTask", "->Task doInBackground, " + response + ", JSONException: ", e);
                return null;
            }

        } catch (Exception e) {
            Log.e("ShuttleTermsTask", "doInBackground, Exception: ", e);
            return null;
        }
    }

    @Override
    public void onPostExecute(Object param) {
        String bottomTips = (String) param;
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (shuttleDetail == null || !shuttleDetail.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // A finishing screen gets no logout, error dialog or text update.
        if (shuttleDetail != null && shuttleDetail.isFinishing()) {
            return;
        }

        // Because loginSts is shared, any LOGOUT value it holds, not only one set by this task,
        // sends the user to logout.
        if(LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT)
            LoginBase.contextLogout(shuttleDetail);
        else if (bottomTips == null) {
            LiveEasyUtil.createAlertDialogWithTitle(shuttleDetail, R.string.error,
                    R.string.msg_internet_error, R.string.ok)
                    .show();
        } else {
            LiveEasyUtil.markStartTime();
            shuttleDetail.setBottomText(bottomTips);
        }
    }
}
