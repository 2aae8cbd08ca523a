/*
 * Background task that fetches a URL prefix from the server and hands it to the Kmb screen.
 * onPreExecute shows a loading dialog. doInBackground sends the session id as s_id through the
 * shared HTTPS client, creating the client on first use, and parses the reply. onPostExecute
 * closes the dialog and then either logs out, shows an internet-error alert or calls setBaseUrl. A
 * LOGOUT code is written to the shared login status in the background and read on the UI thread
 * afterwards.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.shuttle.Kmb;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KmbUrlTask extends AsyncTask {

    public ProgressDialog progressDialog;
    public final Kmb activity;

    public KmbUrlTask(Kmb activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(
                activity,
                activity.getText(R.string.msg_loading_title),
                activity.getText(R.string.msg_loading_login)
        );
    }

    @Override
    public Object doInBackground(Object[] args) {
        // The first argument must be the session id; a failed cast or an empty array is caught by
        // the outer handler, which returns null.
        String[] params = (String[]) args;

        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("s_id", params[0]);

            // Lazily set up the shared HTTPS client
            if (HttpClientHolder.client == null) {
                // A failed client creation is only logged, so the client stays null; the get call
                // below then throws, its catch logs the error and json stays null.
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String url = AppConfig.getSecureBaseUrl() + "/liveeasycms/servlet/getKMBURLPrefix";

            String json = null;

            try {
                json = HttpClientHolder.client.get(new String(url.getBytes("UTF-8"), "UTF-8"), map);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            String kmbUrlPrefix = null;

            if (!Util.isBlank(json)) {
                try {
                    JSONObject responseJson = new JSONObject(json);

                    // Result codes are compared with enum ordinals, so success means the result
                    // equals the position of SUCCESS in LoginSession.LoginStatus, and only then is
                    // urlPrefix read.
                    if (responseJson.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        kmbUrlPrefix = responseJson.getString("urlPrefix");
                    }
                    else {
                        Log.e("KMBUrlTask", "KMBUrlTask fail...");
                        // Recording LOGOUT here lets onPostExecute send the user to logout.
                        if (responseJson.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                            LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        }
                    }

                } catch (JSONException e) {
                    Log.e("KMBUrlTask", "->Task doInBackground, " + json + ", JSONException: ", e);
                }
            }

            return kmbUrlPrefix;

        } catch (Exception e) {
            Log.e("KMBUrlTask", "doInBackground, Exception: ", e);
        }

        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        String urlPrefix = (String) o;

        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if(progressDialog != null && (activity == null || !activity.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if(activity != null && activity.isFinishing()) {
            return;
        }
        // Logout is checked before the missing-prefix alert because a LOGOUT reply also leaves
        // urlPrefix null.
        if(LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(activity);
            return;
        }

        if (urlPrefix == null) {
            LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error, R.string.msg_internet_error, R.string.ok).show();
            return;
        }

        LiveEasyUtil.markStartTime();
        activity.setBaseUrl(urlPrefix);
    }
}
