/*
 * Sends the settings screen's message-receive time window to the server in the background while a
 * progress dialog is shown. The background step gathers a device token, an OS code and, when the
 * full-day switch is checked, start and end times, then issues a GET through a lazily created
 * shared HTTP client and parses the reply as JSON. Back on the UI thread the dialog is dismissed
 * and a token from the reply is saved; a result of 1 triggers the refresh callback, and anything
 * else shows an error alert.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.SettingReceive;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSettingTask extends AsyncTask<String, Void, JSONObject> {

    public final SettingReceive settingActivity;
    public ProgressDialog progressDialog;
    public Refreshable callback;

    public UpdateSettingTask(SettingReceive settingActivity, Refreshable callback) {
        super();
        this.settingActivity = settingActivity;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        // Creates the dialog only once; onPostExecute clears the field after dismissing it.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(settingActivity,
                    settingActivity.getText(R.string.msg_loading_title),
                    settingActivity.getText(R.string.msg_loading_login));
        }
    }

    @Override
    public JSONObject doInBackground(String... params) {
        JSONObject responseJson = null;
        try {
            Map<String, String> postDataParams = new HashMap<String, String>();

            String deviceToken = FirebaseLock.getToken(settingActivity);
            if (deviceToken != null) {
                String tokenMessage = "device token : " + deviceToken;
            } else {
                // A missing token is sent as an empty value rather than omitted.
                deviceToken = "";
            }
            postDataParams.put("device_token", deviceToken);
            postDataParams.put("os", "2");


            if (settingActivity.fullDaySwitch.isChecked()) {
                // Hour and minute are joined with a colon as they are, with no padding added here;
                // if they hold 9 and 5 this sends "9:5".
                postDataParams.put("start_time", settingActivity.startHour + ":" + settingActivity.startMin);
                postDataParams.put("end_time", settingActivity.endHour + ":" + settingActivity.endMin);
            }

            // The client is shared across calls; if building it throws, it stays null, the request
            // below fails inside its own catch, and the task returns null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String url = AppConfig.getSecureBaseUrl() + "/liveeasycms/servlet/update_msg_recv_time?";

            String result = null;
            try {
                byte[] urlBytes = url.getBytes("UTF-8");
                String encodedUrl = new String(urlBytes, "UTF-8");
                result = HttpClientHolder.client.get(encodedUrl, postDataParams);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }
            String resultMessage = "result: " + result;

            // Convert a string to a JSONObject object.
            if (!Util.isBlank(result)) {
                // Only a non-blank response is parsed; a blank or failed one leaves responseJson
                // null, which onPostExecute reports as an error.
                try {
                    responseJson = new JSONObject(result);

                } catch (JSONException e) {
                    Log.e("UpdateSettingTask", "doInBackground, " + result + ", JSONException: ", e);
                }
            }

        } catch (Exception e) {
            Log.e("UpdateSettingTask", "doInBackground, Exception: ", e);
        }
        return responseJson;
    }

    @Override
    public void onPostExecute(JSONObject responseJson) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (responseJson != null) {
            // Stays 0 when the result key is missing or not an int, which falls into the error
            // branch.
            int result = 0;
            try {
                result = responseJson.getInt("result");
                String resultMessage = "result: " + result;
            } catch (JSONException e) {
                Log.e("UpdateSettingTask", "onPostExecute, " + responseJson + ", JSONException: ", e);
            }

            // Runs for any parsed reply, success or not, before the result is acted on.
            LiveEasyUtil.saveTempToken(responseJson, settingActivity, "UpdateSettingTask");

            if (result == 1) {
                callback.refresh();
            } else {
                Log.e("UpdateSettingTask", "Setting update unsuccessfully");
                LiveEasyUtil.createAlertDialogWithTitle(settingActivity, R.string.error, R.string.msg_internet_error, R.string.ok).show();
            }
        } else {
            Log.e("UpdateSettingTask", "JSONObject is null");
            LiveEasyUtil.createAlertDialogWithTitle(settingActivity, R.string.error, R.string.msg_internet_error, R.string.ok).show();
        }
    }
}
