/*
 * doInBackground reads the saved LoginSaveInfo and sends its session id, the device id and the
 * language to le_check_session. It hands the raw reply to onPostExecute on the main thread, or
 * null on any failure. onPostExecute parses the result and sets the global login status. It then
 * takes one of three outcomes: accepted, rejected, or no usable answer. The two steps share the
 * saveInfo field and the static HttpClientHolder client, which this task creates if it does not
 * exist yet.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.activity.LoginActivity;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Revalidates the session saved in login_save_info: at launch with auto-login (StartActivity,
 * fromStart true), and when the session has expired (LoginBase.isValidLogin). The server answers
 * with the property data of the session, which parsePropertyJson puts back into LoginSession.
 * At launch a valid session opens Main with the deep link, any other answer the login screen.
 * After an expiry a rejected session logs out; a failed request changes nothing.
 */
public class LoginCheckTask extends AsyncTask<Object, Void, String> {
    public final Context context;
    public final boolean fromStart;
    public final Uri data;
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the main
     * thread; it stays null when the file cannot be read.
     */
    public LoginSaveInfo saveInfo;

    public LoginCheckTask(Context context, boolean fromStart, Uri data) {
        this.context = context;
        this.fromStart = fromStart;
        this.data = data;
    }

    @Override
    public String doInBackground(Object... params) {
        try {
            try {
                // A missing or unreadable file ends here with null, which at launch leads to the
                // login screen and after expiry changes nothing.
                try (FileInputStream fis = context.openFileInput("login_save_info");
                     ObjectInputStream ois = new ObjectInputStream(fis)) {
                    saveInfo = (LoginSaveInfo) ois.readObject();
                }
            } catch (IOException | ClassNotFoundException e) {
                Log.e("LoginCheckTask", "login_save_info, Exception: ", e);
                return null;
            }
            // With no saved session id there is nothing to check, so no request is sent.
            if (saveInfo == null || Util.isBlank(saveInfo.sessionId)) {
                return null;
            }

            Map<String, String> map = new HashMap<>();
            map.put("s_id", saveInfo.sessionId);
            map.put("hw_id", LiveEasyUtil.getDeviceId(context));
            map.put("lang", LiveEasyUtil.getLangCode());
            map.put("f", "json");

            // If construction fails the client stays null, the get below throws, and its catch
            // logs the exception and leaves response null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String link = AppConfig.getSecureBaseUrl() + "/mobile/logon/le_check_session";
            String response = null;
            try {
                response = HttpClientHolder.client.get(link, map);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }
            // A blank body is handled like a failed request.
            if (Util.isBlank(response)) {
                return null;
            }
            return response;
        } catch (Exception e) {
            Log.e("LoginCheckTask", "doInBackground, Exception: ", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(String json) {
        // A screen that is already closing gets no status change and no new activity.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // True only when the reply parsed and had a result; a null or unparseable reply leaves it
        // false.
        boolean answered = false;
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                LoginSession.setLoginStatus(jsonObject.getString("result"));
                if (LoginStatus.loginSts == LoginSession.LoginStatus.SUCCESS) {
                    LoginSession.parsePropertyJson(jsonObject, saveInfo);
                }
                answered = true;
            } catch (JSONException e) {
                Log.e("LoginCheckTask", "onPostExecute, " + json + ", JSONException: ", e);
                // Answered stays false, so the outcome is the same as for a failed request.
                LoginStatus.loginSts = LoginSession.LoginStatus.ERROR;
            }
        }

        if (answered && LoginStatus.loginSts == LoginSession.LoginStatus.SUCCESS) {
            LoginSession.agreeDirectMarketing = LiveEasyUtil.isAgreeDirectMarketing(context);
            LiveEasyUtil.markStartTime();
            try {
                // A failed save is only logged; the login still goes on.
                LiveEasyUtil.saveObject(context, "login_save_info", new LoginSaveInfo());
            } catch (IOException e) {
                Log.e("LoginCheckTask", "login_save_info, IOException: ", e);
            }
            if (fromStart) {
                Intent intent = new Intent(context, Main.class);
                if (data != null) {
                    intent.setData(data);
                }
                // The launching screen is finished after the start, so Back does not return to it;
                // the cast needs context to be an Activity whenever fromStart is true.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
            return;
        }

        // Reached with a status other than SUCCESS: at launch the saved login is cleared and
        // control falls through to the login screen; after expiry the user is logged out at once.
        if (answered) {
            // The server rejected the saved session.
            if (fromStart) {
                LoginBase.clearLogin(context);
            } else {
                LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                LoginBase.contextLogout(context);
                return;
            }
        }

        // At launch this also covers a failed request or an unparseable reply; after expiry with
        // no answer, nothing happens.
        if (fromStart) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (data != null) {
                intent.setData(data);
            }
            context.startActivity(intent);
            ((Activity) context).finish();
        }
    }
}
