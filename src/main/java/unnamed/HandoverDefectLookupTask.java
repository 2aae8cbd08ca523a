/*
 * Fetches the handover defect lookup list for a session id and version, parses each entry into a
 * HandoverDefectItem and passes the list to a DefectLookupImporter running on a new thread.
 * onPreExecute opens a determinate, non-cancelable horizontal progress dialog and resets the
 * progress counters; on success onPostExecute leaves that dialog open and passes the whole task,
 * with its dialog, handler, callback and version, to the importer. A server "logout" result is
 * written to the static LoginStatus.loginSts, which onPostExecute checks before anything else.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandoverDefectLookupTask extends AsyncTask<String, Integer, List<HandoverDefectItem>> {

    public List<HandoverDefectItem> defectList = new ArrayList<HandoverDefectItem>();
    public HandoverDefectItem defect;

    /**
     * Kept on the task so the importer, which receives this task, can read the version the list
     * was fetched for.
     */
    public String version;
    public int progressCurrent;
    public int progressTotal;
    public ProgressDialog progressDialog;
    public Context context;
    public DefectLookupListener callback;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the task, normally
     * the UI thread.
     */
    public Handler handler = new Handler();

    @Override
    public void onPreExecute() {
        // Counters reset each run before the bar is shown, so it starts at 0 of 0.
        progressCurrent = 0;
        progressTotal = 0;
        progressDialog = new ProgressDialog(context);

        progressDialog.setTitle(context.getText(R.string.msg_loading_title));
        progressDialog.setMessage(context.getText(R.string.msg_loading_data));
        progressDialog.setIndeterminate(false);
        // Not cancelable, so the user cannot close the bar while the list is fetched.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(null);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
    }

    @Override
    public List<HandoverDefectItem> doInBackground(String... params) {
        try {
            Map<String, String> requestParams = new HashMap<String, String>();
            // Fewer than two params throws ArrayIndexOutOfBoundsException, caught below, and the
            // task returns null.
            requestParams.put("s_id", params[0]);
            requestParams.put("version", params[1]);

            version = params[1];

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
            String url = baseUrl + "liveeasy/ho/get_defect_lookup";

            String responseContent = null;
            try {
                // Encoding to UTF-8 and decoding back yields an equal string, so the URL passed on
                // is unchanged.
                byte[] bytes = url.getBytes("UTF-8");
                String encodedUrl = new String(bytes, "UTF-8");
                responseContent = HttpClientHolder.client.get(encodedUrl, requestParams);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }
            String responseLog = "HandoverGetDefectLookUpTask response: " + responseContent;
            if (!Util.isBlank(responseContent)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseContent);

                    int result = jsonObject.getInt("result");
                    // The server's result is compared with LoginStatus ordinals; any non-success
                    // returns null, and logout additionally sets the global flag.
                    if (result != LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        if (jsonObject.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                            LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        }
                        return null;
                    }

                    // A missing "defectLookupList" throws JSONException and a non-array value
                    // throws ClassCastException; both are logged and end in null.
                    JSONArray jsonArrayLookupList = (JSONArray) jsonObject.get("defectLookupList");
                    for (int i = 0; i < jsonArrayLookupList.length(); i++) {

                        defect = new HandoverDefectItem((JSONObject) jsonArrayLookupList.get(i));
                        defectList.add(defect);
                    }

                    return defectList;
                } catch (JSONException e) {
                    Log.e("HandoverGetDefectLookUpTask", "doInBackground, " + responseContent + ", JSONException: ", e);
                }
            } else {
                Log.e("HandoverGetDefectLookUpTask", "JSONObject is null");
            }
        } catch (Exception e) {
            Log.e("HandoverGetDefectLookUpTask", "doInBackground, Exception: ", e);
        }

        return null;
    }

    @Override
    public void onPostExecute(final List<HandoverDefectItem> result) {

        // A finishing screen returns at once and leaves the dialog undismissed; the cast assumes
        // context is an Activity.
        if (context != null && ((Activity) context).isFinishing()) {
            return;
        }
        // Logout is checked before null, so a logout result redirects to login instead of showing
        // the internet error alert.
        if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            progressDialog.dismiss();
            LoginBase.contextLogout(context);
        } else {
            if (result == null) {
                Log.e("HandoverGetDefectLookUpTask", "list null");
                progressDialog.dismiss();
                AlertDialog alertDialog = LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.msg_internet_error, R.string.ok);
                alertDialog.show();
            } else {
                LiveEasyUtil.markStartTime();

                // The dialog is not dismissed here; the importer receives this task and the parsed
                // list on a separate thread.
                new Thread(new DefectLookupImporter(this, result)).start();
            }
        }

    }

    public HandoverDefectLookupTask(Context context, DefectLookupListener callback) {
        this.context = context;
        this.callback = callback;
    }

}
