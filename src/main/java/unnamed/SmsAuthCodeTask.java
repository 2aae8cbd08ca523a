/*
 * Requests an SMS authentication code for the forgotten-password screen in the background and
 * reacts to the server's answer. doInBackground builds a JSON body from the area code and the
 * mobile number passed through LiveEasyUtil.encryptDes. It posts that body through the shared
 * HttpClientHolder client and turns the reply into a three-way Boolean: true or false from the
 * reply's result field, or null for any failure. onPostExecute closes the progress dialog opened
 * in onPreExecute. It then starts the screen's resend countdown on true and shows an alert
 * otherwise.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.forgetPassword.ForgetPassword;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsAuthCodeTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Created on the UI thread in onPreExecute and cleared once onPostExecute dismisses it.
     */
    public ProgressDialog progressDialog;
    public final ForgetPassword forgetPassword;

    public SmsAuthCodeTask(ForgetPassword forgetPassword){this.forgetPassword = forgetPassword;}

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(forgetPassword,
                forgetPassword.getText(R.string.msg_loading_title),
                forgetPassword.getText(R.string.msg_loading_login));
    }

    @Override
    public Boolean doInBackground(String... params) {
        try {
            Map<String, String> data = new HashMap<>();
            data.put("areaCode", params[0]);
            // params[0] is the area code and params[1] the mobile number. With fewer than two
            // params the outer catch handles the error and the result is null.
            data.put("mobileNum", LiveEasyUtil.encryptDes(params[1], "<DES_KEY>", "<DES_KEY>"));

            ObjectMapper mapper = new ObjectMapper();
            // convert map to JSON string
            String requestJson;
            try {
                // Jackson writes the two-entry map as a flat JSON object with areaCode and
                // mobileNum fields. If that fails, null makes onPostExecute show the
                // internet-error alert.
                requestJson = mapper.writeValueAsString(data);
            } catch (JsonProcessingException  e) {
                Log.e("SMSAuthCodeTask", "JsonProcessingException: ", e);
                return null;
            }

            // The client is static and shared with other tasks, and the first task to get here
            // builds it. A failed build is only logged, so the post below throws, is caught, and
            // leaves result null.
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
            String url =
                    builder.append(AppConfig.getMobileBaseUrl())
                            .append("common/requestSMSAuthenticationCode")
                            .toString();

            //send the POST out
            String result = null;
            try {
                result = HttpClientHolder.client.post(url,requestJson);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
            }

            // An empty or missing reply counts as a network failure, not as a rejected number.
            if ( Util.isBlank(result) ){
                Log.e("SMSAuthCodeTask", "JSONObject is null");
                return null;
            } else {
                try {
                    JSONObject rJSON = new JSONObject(result);
                    // optBoolean yields false when result is missing or not readable as a boolean,
                    // so such a reply is treated as a rejected number.
                    return rJSON.optBoolean("result");
                } catch (JSONException e) {
                    // A reply that cannot be parsed falls through to the final return null.
                    Log.e("SMSAuthCodeTask", "doInBackground, " + result + ", JSONException: ", e);
                }
            }

        } catch (Exception e) {
            Log.e("SMSAuthCodeTask", "doInBackground, Exception: ", e);
        }

        return null;
    }

    @Override
    public void onPostExecute(Boolean result) {

        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if ( progressDialog != null && (forgetPassword == null || !forgetPassword.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if ( forgetPassword != null && forgetPassword.isFinishing() ){
            return;
        }

        int title;
        int msg;

        // Null covers every background failure and always gets the internet-error alert.
        if ( result == null ) {
            title = R.string.error;
            msg = R.string.msg_internet_error;
        } else {
            LiveEasyUtil.markStartTime();

            if (result) {
                // Success shows no alert; the resend countdown is the only feedback.
                forgetPassword.startResendCountdown();
                return;
            } else{
                //invalid mobile number try again, shown without a title
                title = 0;
                msg = R.string.invalid_mobile_no_try_again;
            }

        }

        LiveEasyUtil.createAlertDialogWithTitle(forgetPassword, title, msg,
                R.string.ok)
                .show();
    }

}
