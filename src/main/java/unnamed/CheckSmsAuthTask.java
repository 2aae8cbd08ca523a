/*
 * Checks an SMS verification code against the server off the UI thread, then routes the
 * ForgetPassword screen by the integer the server returns. onPreExecute shows a progress dialog,
 * doInBackground posts {"smscode": code} as JSON and reads the "result" field, and onPostExecute
 * dismisses the dialog before opening the password edit screen, showing an inline error or showing
 * an alert. The code is kept in the smsCode field during the background step so onPostExecute can
 * forward it. The HTTP client is a static shared through HttpClientHolder and is created by
 * whichever task first finds it null.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.forgetPassword.ForgetPassword;
import com.syralio.liveEasy.forgetPassword.ForgetPasswordEdit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckSmsAuthTask extends AsyncTask<String, Void, Integer> {

    /**
     * Owning activity; the dialog, the inline error view, navigation and alerts all go through it.
     */
    public final ForgetPassword forgetPassword;

    public ProgressDialog progressDialog;
    public String smsCode;

    public CheckSmsAuthTask(ForgetPassword forgetPassword) {
        this.forgetPassword = forgetPassword;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(forgetPassword, forgetPassword.getText(R.string.msg_loading_title), forgetPassword.getText(R.string.msg_loading_login));
    }

    @Override
    public Integer doInBackground(String... params) {
        try {
            Integer templateResult = null;
            // Stored on the task because onPostExecute runs later on the UI thread and passes it
            // to the next screen as "verCode".
            smsCode = params[0];
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("smscode", smsCode);
            String requestJson = null;
            try {
                requestJson = new ObjectMapper().writeValueAsString(requestParams);
            } catch (JsonProcessingException e) {
                Log.e("checkSMSAuth", "JsonProcessingException: ", e);
                // A null return reaches onPostExecute as the "no usable response" case and shows
                // the internet error alert.
                return templateResult;
            }
            String requestLog = "requestJson: " + requestJson;
            // If construction throws, the client stays null, the post below throws a
            // NullPointerException that its catch logs, and responseContent stays null.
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
            String url = baseUrl + "common/checkSMSAuthenticationCode";

            String responseContent = null;
            try {
                responseContent = HttpClientHolder.client.post(url, requestJson);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
            }
            String responseLog = "checkSMSAuthenticationCode response: " + responseContent;
            if (!Util.isBlank(responseContent)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseContent);

                    // optInt yields 0 when "result" is absent or not numeric, so such a response
                    // reads as code 0 in onPostExecute.
                    templateResult = jsonObject.optInt("result");

                } catch (JSONException e) {
                    Log.e("checkSMSAuth", "doInBackground, " + responseContent + ", JSONException: ", e);
                }

            } else {
                Log.e("checkSMSAuth", "JSONObject is null");
            }
            // Null here means the response was blank or not valid JSON.
            return templateResult;
        } catch (Exception e) {
            Log.e("checkSMSAuth", "doInBackground, Exception: ", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(Integer result) {


        // A finishing screen gets no navigation or dialogs; the progress dialog is dismissed only
        // while the window still exists, since dismissing on a destroyed activity throws.
        if (forgetPassword != null && forgetPassword.isFinishing()) {
            if (progressDialog != null && !forgetPassword.isDestroyed()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            return;
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            AlertDialog alertDialog = null;
            if (result != null) {
                LiveEasyUtil.markStartTime();
                String resultLog = "result: " + result;
                // Code 0 accepts the code: CLEAR_TOP opens ForgetPasswordEdit with the code, and
                // finishing this screen keeps it off the back stack.
                if (result == 0) {
                    Intent intent = new Intent(forgetPassword, ForgetPasswordEdit.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("verCode", smsCode);

                    forgetPassword.startActivity(intent);
                    forgetPassword.finish();
                    return;
                } else if (result == 1) {
                    forgetPassword.codeErrorView.setText(forgetPassword.getString(R.string.ver_code_incorrect));
                    forgetPassword.codeErrorView.setVisibility(View.VISIBLE);
                    return;
                } else if (result == 2) {
                    forgetPassword.codeErrorView.setText(forgetPassword.getString(R.string.ver_code_expired));
                    forgetPassword.codeErrorView.setVisibility(View.VISIBLE);
                    return;
                }
                // Any other code, for example 3, falls through to an untitled alert (title id 0).
                alertDialog = LiveEasyUtil.createAlertDialogWithTitle(forgetPassword, 0, R.string.invalid_mobile_no_try_again, R.string.ok);
            } else {
                // Null result: no response, unparsable JSON or an exception in the background
                // step.
                alertDialog = LiveEasyUtil.createAlertDialogWithTitle(forgetPassword, R.string.error, R.string.msg_internet_error, R.string.ok);
            }
            alertDialog.show();
        }


    }
}
