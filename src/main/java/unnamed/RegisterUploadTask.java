/*
 * Submits a member registration built from RegisterFormData as a JSON POST while a progress dialog
 * is shown, then reports success or failure to a RegisterUploadListener. doInBackground builds the
 * payload and sends it with an API key through the shared HttpClientHolder client. It returns the
 * parsed response, or null when serialization, the request or the response body fails, and it
 * marks the session logged out when the server reports that status. onPostExecute dismisses the
 * dialog and chooses the outcome from the response's result field.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.registerAccount.RegisterUploadPage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUploadTask extends AsyncTask<String, String, JSONObject> {

    /**
     * The activity is held for the task's lifetime so the task can show dialogs and check whether
     * the activity is destroyed or finishing before touching the UI.
     */
    @SuppressLint("StaticFieldLeak")
    public final RegisterUploadPage activity;
    public ProgressDialog progressDialog;
    /**
     * Holds the raw reply from the request, or null when the request failed.
     */
    public String responseBody;
    public final RegisterFormData formData;
    public final RegisterUploadListener listener;

    public RegisterUploadTask(RegisterUploadPage activity, RegisterUploadListener listener ,RegisterFormData formData) {
        this.activity = activity;
        this.formData = formData;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, activity.getText(R.string.msg_loading_title), activity.getText(R.string.msg_loading_login));
    }

    @Override
    public JSONObject doInBackground(String... params) {
        JSONObject json = null;

        try {
            String fullUrl = AppConfig.getBaseUrl() + "/officeappapi/servlet/liveeasy/createMemberReg";
            String apiKey = "YOUR_API_KEY";

            // The keys are the server's field names, and each value is taken from the form data as
            // it is.
            Map<String, Object> payload = new HashMap<>();
            payload.put("siteCode", formData.siteCode);
            payload.put("block", formData.blockText);
            payload.put("floor", formData.floorText);
            payload.put("unit", formData.roomText);
            payload.put("lastName", formData.lastName);
            payload.put("firstName", formData.firstName);
            payload.put("chineseName", formData.chineseName);
            payload.put("area", formData.areaCode);
            payload.put("mobileNo", formData.phoneNumber);
            payload.put("email", formData.emailText);
            payload.put("type", formData.typeCode);
            payload.put("photo", formData.photo);

            String jsonRequestBody;
            ObjectMapper objectMapper = new ObjectMapper(null, null, null);

            try {
                jsonRequestBody = objectMapper.writeValueAsString(payload);
            } catch (JsonProcessingException e) {
                Log.e("CommentSubmitTask", "JsonProcessingException: ", e);
                return null;
            }

            // The shared client is created on first use. A creation failure is only logged, so the
            // post below then fails into its catch and yields null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            try {
                responseBody = HttpClientHolder.client.postWithKey(fullUrl, jsonRequestBody, apiKey);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
                responseBody = null;
            }

            // A blank or failed reply returns null, which onPostExecute reports as an internet
            // error.
            if (Util.isBlank(responseBody)) {
                return null;
            }

            if (Util.isBlank(responseBody)) {
                Log.e("CommentSubmitTask", "JSONObject is null");
            } else {
                try {
                    JSONObject responseJson = new JSONObject(responseBody);
                    // The result code is compared with LoginStatus ordinals. Any non-success reply
                    // is still returned, and a logout code also sets the global login status to
                    // LOGOUT.
                    if (responseJson.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        json = new JSONObject(responseBody);
                    } else {
                        if (responseJson.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                            LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        }
                        json = responseJson;
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks result, leaves json null.
                    Log.e("CommentSubmitTask", "doInBackground, " + responseBody + ", JSONException: ", e);
                }
            }

        } catch (Exception e) {
            Log.e("CommentSubmitTask", "doInBackground, Exception: ", e);
        }

        return json;
    }


    @Override
    public void onPostExecute(JSONObject result) {
        System.out.println("The result is: " + result);

        // Dismiss the progress dialog if it's still showing
        if (progressDialog != null && (activity == null || !activity.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Check if the activity is still in a state that can show UI elements
        if (activity == null || !activity.isFinishing()) {
            // Null means there was no usable reply, whether because of the network or because of
            // parsing.
            if (result == null) {
                // Show internet error dialog
                LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error, R.string.msg_internet_error, R.string.ok).show();
            } else {
                try {
                    // Any result other than 1, or a missing or non-integer result, goes to
                    // showRegistrationFailure.
                    int status = result.getInt("result");
                    if (status == 1) {  // "1" is the success status
                        listener.showRegistrationSuccess();
                    } else {
                        status = result.getInt("result");
                        listener.showRegistrationFailure();

                    }
                } catch (JSONException e) {
                    Log.e("CommentSubmitTask", "update  from server, JSONException: " + e);
                    listener.showRegistrationFailure();

                } catch (Exception e) {
                    Log.e("CommentSubmitTask", "Exception: " + e);
                    listener.showRegistrationFailure();

                }
            }

        }
    }



}
