/*
 * Runs a mobile-number login off the UI thread and routes the screen according to the server's
 * answer. onPreExecute shows a progress dialog, and doInBackground builds a request map from the
 * four string parameters. It serializes that map with Jackson and posts it through the HttpUtil
 * shared in HttpClientHolder, returning the raw response, or null on any failure. onPostExecute
 * dismisses the dialog, hands the response to LoginSession.parseLoginJson and branches on the
 * static LoginStatus.loginSts: it opens Main, confirms a device binding or shows an error dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginActivity;
import com.syralio.liveEasy.main.Main;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends AsyncTask<String, Integer, String> {
    public final LoginActivity loginActivity;
    /**
     * Optional data passed to Main as the intent data after a successful login that needs no new
     * binding.
     */
    public Uri uri;
    /**
     * Set in doInBackground from FirebaseLock.getToken; the request carries it only when it is not
     * blank.
     */
    public String token;
    public ProgressDialog progressDialog;

    public LoginTask(LoginActivity loginActivity, Uri uri) {
        this.loginActivity = loginActivity;
        this.uri = uri;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(loginActivity
                , loginActivity.getText(R.string.msg_loading_title)
                , loginActivity.getText(R.string.msg_loading_login));
        System.out.println("dialog: " + progressDialog);
    }

    @Override
    public String doInBackground(String... params) {
        try {


            // params must hold, in order, the area code, the mobile number, the password and the
            // hardware id; with fewer than four, the outer catch returns null.
            String mobileInput = params[1];
            Map<String, String> data = new HashMap<>();
            data.put("m_area", params[0]);
            // The mobile number and the password are sent only after LiveEasyUtil.encryptDes,
            // while the area code and the hardware id go as plain text.
            data.put("m_num", LiveEasyUtil.encryptDes(params[1], "YOUR_DES_KEY", "YOUR_DES_KEY"));
            data.put("p", LiveEasyUtil.encryptDes(params[2], "YOUR_DES_KEY", "YOUR_DES_KEY"));
            data.put("os_type", "2");
            data.put("model", LiveEasyUtil.getDeviceInfo());
            data.put("app", "8");
            token = FirebaseLock.getToken(loginActivity);
            if (!Util.isBlank(token)) {
                data.put("token", FirebaseLock.getToken(loginActivity));
            }
            data.put("lang", LiveEasyUtil.getLangCode());
            data.put("hw_id", params[3]);
            // tnc carries the stored direct-marketing consent as "1" or "0".
            data.put("tnc", LiveEasyUtil.isAgreeDirectMarketing(loginActivity) ? "1" : "0");
            data.put("opMode", "1");
            ObjectMapper objectMapper = new ObjectMapper();
            String json;
            try {

                json = objectMapper.writeValueAsString(data);
            } catch (JsonProcessingException e) {
                System.out.println("JsonProcessingException: " + e);
                return null;
            }

            HttpUtil httpUtil = null;
            try {
                // The client is created once and then shared through HttpClientHolder; a TlsSetup
                // is stored in the holder before the first HttpUtil is built.
                if (HttpClientHolder.client == null) {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                }
                httpUtil = HttpClientHolder.client;
            } catch (Exception e) {
                Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
            }

            AppConfig.getMobileBaseUrl();
            String postJson = null;
            try {
                // If the post fails, postJson stays null, and the blank check below turns that
                // into a null result.
                postJson = httpUtil.post(AppConfig.getMobileBaseUrl() + "logon/live_easy_post_mobile_login", json);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
            }
            System.out.println("Login json: " + postJson);

            // A null result from any path here makes onPostExecute show the internet error dialog.
            if (Util.isBlank(postJson)) {
                System.out.println("json is missing");
                return null;
            }
            return postJson;
        } catch (Exception e) {
            System.out.println("doInBackground, Exception: " + e);
        }
        return null;

    }

    @Override
    public void onPostExecute(String json) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (loginActivity == null || !loginActivity.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // A finishing screen gets no result, but its dialog has already been dismissed above.
        if (loginActivity != null && loginActivity.isFinishing()) {
            return;
        }

        if (json == null) {
            System.out.println("json is null");
            LiveEasyUtil.createAlertDialogWithTitle(this.loginActivity, R.string.error, R.string.msg_internet_error, R.string.ok).show();
            return;
        }
        try {
            JSONObject input = new JSONObject(json);
            // The branches below read LoginStatus.loginSts and LoginSession.isNewHwBinding right
            // after this call, so the parse must come first.
            LoginSession.parseLoginJson(input, this.loginActivity);

            System.out.println("loginSts: " + LoginStatus.loginSts);
            if (LoginStatus.loginSts == LoginSession.LoginStatus.SUCCESS) {
                AppConfig.enableLogging = false;

                LoginSaveInfo loginSaveInfo = new LoginSaveInfo();
                // save
                LiveEasyUtil.saveObject(this.loginActivity, "login_save_info", loginSaveInfo);

                System.out.println("Login success...");
                LiveEasyUtil.markStartTime();
                // Auto login is turned on only when its icon is selected; this code never turns it
                // off.
                if (this.loginActivity.autoLoginIcon.isSelected()) {

                    LiveEasyUtil.setAutoLogin(this.loginActivity, true);
                }
                LiveEasyUtil.setSsoLogin(this.loginActivity, false);
                LoginActivity.mobileInput.setText("");
                LoginActivity.passwordInput.setText("");

                // "Y" in any letter case means a newly bound device: a non-cancelable dialog waits
                // for its OK button, whose RestartMainClickListener receives this task; any other
                // value opens Main directly.
                if (LoginSession.isNewHwBinding.equalsIgnoreCase("Y")) {

                    AlertDialog alertDialog = new AlertDialog.Builder(this.loginActivity).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(this.loginActivity.getText(R.string.bind_mobile_success));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, this.loginActivity.getText(R.string.ok), new RestartMainClickListener(this));
                    alertDialog.show();

                } else {

                    Intent mainIntent = new Intent(loginActivity, Main.class);

                    if (uri != null) {
                        mainIntent.setData(uri);
                    }
                    System.out.println("data2: " + uri);
                    // CLEAR_TOP closes the activities above an existing Main in the task, and
                    // finishing the login screen removes it from the back stack.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginActivity.startActivity(mainIntent);
                    loginActivity.finish();
                }

                LiveEasyUtil.logClick("Member", "Login");
                return;

            } else if (LoginStatus.loginSts == LoginSession.LoginStatus.BINDERROR) {
                System.out.println("Bind mobile error...");
                // A binding error keeps its status, while a wrong password and every other failure
                // below reset it to LOGOUT.
                LoginStatus.loginSts = LoginSession.LoginStatus.BINDERROR;

                LiveEasyUtil.createAlertDialogWithTitle(this.loginActivity, R.string.error, R.string.bind_mobile_error, R.string.ok).show();
                return;


            } else if (LoginStatus.loginSts == LoginSession.LoginStatus.ERROR) {
                System.out.println("Wrong PassWord...");
                LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                LiveEasyUtil.createAlertDialogWithTitle(this.loginActivity, R.string.error, R.string.error_incorrect_password, R.string.ok).show();
            } else {
                System.out.println("Login Fail...");
                LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                LiveEasyUtil.createAlertDialogWithTitle(this.loginActivity, R.string.error, R.string.error_login_failed, R.string.ok).show();
            }

        } catch (JSONException | IOException e) {
            // JSONException comes from parsing the response and IOException from the calls in the
            // try block, such as saving the login info; both show the generic login failure.
            System.out.println("Login(json), Exception: " + e);
            LiveEasyUtil.createAlertDialogWithTitle(this.loginActivity, R.string.error, R.string.error_login_failed, R.string.ok).show();
        }

    }

}
