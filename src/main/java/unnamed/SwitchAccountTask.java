/*
 * Runs the switch across threads. onPreExecute shows a blocking progress dialog. doInBackground
 * builds the login map, serialises it with Jackson and posts it to the mobile login endpoint.
 * onPostExecute then either shows an alert or rebuilds the session and restarts Main. Every
 * background failure comes back as null, which is shown as an internet error. The shared
 * HttpClientHolder client is created here if no earlier task made it.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switches the logged-in member to another of its accounts (SwitchAccount). params: the login
 * name of the account, the device id, the The Point member number. It is a login with opMode 2
 * that carries the current session; the reply is a login reply, so the new account replaces the
 * session and Main opens. The context must be an Activity.
 */
public class SwitchAccountTask extends AsyncTask<String, String, String> {
    /**
     * Cast to Activity in onPostExecute for the lifecycle checks, for finish() and as the owner of
     * the alerts.
     */
    public final Context context;
    public ProgressDialog progressDialog;

    public SwitchAccountTask(Context context) {
        this.context = context;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(context, context.getText(R.string.msg_loading_title), context.getText(R.string.msg_loading_login));
    }

    @Override
    public String doInBackground(String... params) {
        try {
            Map<String, String> data = new HashMap<>();
            // params[0] is the target login name, params[2] the member number and params[1] the
            // device id. Fewer than three params throws, is caught by the outer catch and ends as
            // null.
            data.put("m_id", params[0]);
            // The current session id is sent along; LoginSession is cleared only later, in
            // onPostExecute.
            data.put("s_id", LoginSession.sessionId);
            data.put("memberNum", params[2]);
            data.put("os_type", "2");
            data.put("model", LiveEasyUtil.getDeviceInfo());
            data.put("app", "8");
            String token = FirebaseLock.getToken(context);
            // A blank push token is left out of the map rather than sent empty.
            if (!Util.isBlank(token)) {
                data.put("token", token);
            }
            data.put("lang", LiveEasyUtil.getLangCode());
            data.put("hw_id", params[1]);
            data.put("tnc", LiveEasyUtil.isAgreeDirectMarketing(context) ? "1" : "0");
            data.put("opMode", "2");

            String json;
            try {
                json = new ObjectMapper().writeValueAsString(data);
            } catch (JsonProcessingException e) {
                Log.e("SwitchAccountTask", "JsonProcessingException: ", e);
                return null;
            }

            // If creating the client fails, client stays null. The post below then throws, is
            // logged, and the task returns null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String post = null;
            try {
                post = HttpClientHolder.client.post(AppConfig.getMobileBaseUrl() + "logon/live_easy_post_mobile_login", json);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
            }
            if (Util.isBlank(post)) {
                return null;
            }
            return post;
        } catch (Exception e) {
            Log.e("SwitchAccountTask", "doInBackground, Exception: ", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(String json) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && !((Activity) context).isDestroyed()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // The dialog is dismissed first, then the task stops here, so no alert is raised over a
        // closing screen.
        if (((Activity) context).isFinishing()) {
            return;
        }

        if (json == null) {
            LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            // Codes are compared as strings. "101" is tested before the generic non-"1" case, so
            // the device-binding message wins. A missing "result" key throws JSONException and
            // ends in the login-failed alert.
            if (result.equals("101")) {
                // the account is bound to another device
                LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.bind_mobile_error, R.string.ok).show();
                return;
            }
            if (!result.equals("1")) {
                LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.error_login_failed, R.string.ok).show();
                return;
            }

            // The reply is the new account's login; the old session is dropped first.
            boolean autoLogin = LiveEasyUtil.isAutoLogin(context);
            // The auto-login setting read just above is written back after clearLogin, so the
            // switch keeps it whatever the clearing does.
            LoginBase.clearLogin(context);
            LiveEasyUtil.setAutoLogin(context, autoLogin);
            // LoginSession is filled from the same reply object. JSON or I/O failures here show
            // the login-failed alert.
            LoginSession.parseLoginJson(jsonObject, context);
            LiveEasyUtil.saveObject(context, "login_save_info", new LoginSaveInfo());
            LiveEasyUtil.markStartTime();
            LiveEasyUtil.logClick("Member", "Switch Account");

            Intent intent = new Intent(context, Main.class);
            // CLEAR_TOP reuses a Main already in the task and closes the screens above it; this
            // screen is finished as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            ((Activity) context).finish();
        } catch (JSONException | IOException e) {
            Log.e("SwitchAccountTask", "Exception: ", e);
            LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.error_login_failed, R.string.ok).show();
        }
    }
}
