/*
 * Fetches the inbox list from the server in the background and hands the parsed result to a
 * callback on the UI thread. onPreExecute shows a progress dialog, doInBackground posts a JSON
 * body built from the first argument and turns the reply into an InboxListResult, and
 * onPostExecute dismisses the dialog and routes control by the shared static login status: logout,
 * an error alert, or the callback. Any failure in the background step yields a null result rather
 * than an exception.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InboxListTask extends AsyncTask<String, Void, InboxListResult> {

    public Context context;
    public ProgressDialog progressDialog;
    public InboxCallback callback;

    public InboxListTask(Context context, InboxCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(context, context.getText(R.string.msg_loading_title), context.getText(R.string.msg_loading_login));
    }

    @Override
    public InboxListResult doInBackground(final String... p) {
        InboxListResult result = null;

        try {
            final Map<String, String> params = new HashMap();
            params.put("", p[0]);
            final ObjectMapper objectMapper = new ObjectMapper();
            final String requestBody;

            try {
                requestBody = objectMapper.writeValueAsString(params);
            } catch (final JsonProcessingException e) {
                System.out.println("JsonProcessingException: " + e);
                return result;
            }

            // Set up the shared HTTPS client on first use
            if (HttpClientHolder.client == null) {
                // If construction fails the holder's client stays null, so the post below throws,
                // is caught, and leaves response null.
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String response;
            try {
                response = HttpClientHolder.client.postWithKey(AppConfig.getBaseUrl() + "/officeappapi/servlet/liveeasy/getInboxList", requestBody, "");
            } catch (final Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
                response = null;
            }

            System.out.println("GetInboxListTask response: " + response);

            if (!Util.isBlank(response)) {
                try {
                    System.out.println("json returned");
                    final JSONObject responseJson = new JSONObject(response);
                    // A result code equal to LOGOUT's ordinal flips the shared status, which
                    // onPostExecute checks before using the result; the result object is still
                    // built.
                    if (responseJson.optInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                    }
                    result = new InboxListResult(responseJson);
                } catch (final JSONException e) {
                    System.out.println("doInBackground: " + response + " ,JSONException: " + e);
                }
            } else {
                System.out.println("GetInboxListTask_JSONObject is null");
            }
        } catch (final Exception e) {
            System.out.println("doInBackground Exception: " + e);
        }

        return result;
    }

    @Override
    public void onPostExecute(final InboxListResult result) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (context == null || !((Activity) context).isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        //Avoid window -leaked error
        if (context == null || !((Activity) context).isFinishing()) {
            // The status is static and shared, so a LOGOUT or ERROR set elsewhere also takes
            // precedence over the loaded result here.
            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                LoginBase.contextLogout(context);
            } else {
                LiveEasyUtil.markStartTime();
                if (LoginStatus.loginSts == LoginSession.LoginStatus.ERROR) {
                    LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.login_by_unit, R.string.ok).show();
                } else {
                    // result can be null after any background failure, so the callback has to cope
                    // with null.
                    callback.onInboxLoaded(result);
                }
            }
        }

    }
}
