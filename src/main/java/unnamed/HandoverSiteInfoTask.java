/*
 * Runs an AsyncTask that loads handover site information for one id and passes it to a
 * HandoverSiteInfoCallback. onPreExecute shows a modal progress dialog. doInBackground sends a GET
 * with params[0] as s_id and builds a HandoverSiteInfo only when the reply's result code means
 * success. A logout code instead sets the shared static LoginStatus.loginSts. onPostExecute
 * dismisses the dialog, then logs out, shows an error alert, or calls the callback. The context
 * must be an Activity, because onPostExecute casts it.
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

public class HandoverSiteInfoTask extends AsyncTask<String, Void, HandoverSiteInfo> {
    /**
     * Must be an Activity: the casts in onPostExecute would throw otherwise, and it also hosts the
     * progress dialog.
     */
    public Context context;
    /**
     * Called only on success, on the UI thread, with the parsed site info.
     */
    public HandoverSiteInfoCallback callback;
    /**
     * Also kept here after a successful parse, in addition to being returned.
     */
    public HandoverSiteInfo siteInfo;
    public ProgressDialog progressDialog;

    public HandoverSiteInfoTask(Context context, HandoverSiteInfoCallback cb) {
        this.context = context;
        this.callback = cb;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(context,
                context.getText(R.string.msg_loading_title),
                context.getText(R.string.msg_loading_login));
    }

    @Override
    public HandoverSiteInfo doInBackground(String... params) {
        try {
            Map<String, String> hoCodeParam = new HashMap<>();
            // The id must be passed as the first execute() argument; a missing one is caught by
            // the outer catch and gives null.
            hoCodeParam.put("s_id", params[0]);

            // set connection
            if (HttpClientHolder.client == null) {
                // The HTTP client is shared through the static holder and built lazily by
                // whichever task runs first.
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String response = null;
            AppConfig.load();
            String mobileURL = AppConfig.load() + "/mobile/" + "liveeasy/ho/get_ho_site_info";
            try {
                String encodedUrl = new String(mobileURL.getBytes("UTF-8"), "UTF-8");
                // A network failure leaves response null, which takes the blank-response branch
                // below.
                response = HttpClientHolder.client.get(encodedUrl, hoCodeParam);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }
            String msg = "HandoverGetSiteInfoTask response: " + response;
            // convert to Java Object
            if (!Util.isBlank(response)) {
                try {
                    JSONObject contentJson = new JSONObject(response);
                    // The result code is compared with enum ordinals, so the order of
                    // LoginSession.LoginStatus constants defines success and logout.
                    if (contentJson.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        siteInfo = new HandoverSiteInfo(contentJson);
                        return siteInfo;
                    } else {
                        // logout
                        if (contentJson.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                            // Static flag that onPostExecute checks before anything else; other
                            // tasks read it too.
                            LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        }
                    }
                } catch (JSONException e) {
                    Log.e("HandoverGetSiteInfoTask", "doInBackground, " + response +
                            ", JSONException: ", e);
                }
            } else {
                // Only logged; the method then falls through to return null.
                Log.e("HandoverGetSiteInfoTask", "JSONObject is null");
            }
        } catch (Exception e) {
            Log.e("HandoverGetSiteInfoTask", "doInBackground, Exception: ", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(HandoverSiteInfo hoSiteInfoJson) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (context == null || !((Activity) context).isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // A finishing screen gets neither the callback nor an alert.
        if (context != null && ((Activity) context).isFinishing()) {
            // the activity is finishing, do not process anything else
            return;
        }
        // A logout flag takes precedence over any result, including one set by an earlier task,
        // since it is never cleared here.
        if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(context);
        } else if (hoSiteInfoJson == null) {
            // Null covers network errors, blank or malformed replies, and any code other than
            // success; all of them show the same internet-error alert, with no retry.
            Log.e("HandoverGetSiteInfoTask", "hoSiteInfoJson null");
            LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error,
                    R.string.msg_internet_error, R.string.ok).show();
        } else {
            // The start time is marked only on success, just before the callback runs.
            LiveEasyUtil.markStartTime();
            // processing successful
            callback.onResult(hoSiteInfoJson);

        }
    }


}
