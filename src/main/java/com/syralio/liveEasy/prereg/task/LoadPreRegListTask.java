/*
 * Fetches the user's pre-registration list and opens the list screen with it. A progress dialog is
 * shown first. In the background, it creates the shared HTTP client if needed, sends the session
 * id to the list endpoint, and keeps the reply only when its "result" code equals the login
 * success ordinal. On the UI thread, a non-success global login status leads to logout and a null
 * reply shows an internet error alert. Otherwise the reply's JSON text goes to PreRegListActivity,
 * and when fromSuccess is set, the current screen is finished after the launch.
 */
package com.syralio.liveEasy.prereg.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.prereg.PreRegListActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.Util;
import unnamed.LoginSession;
import unnamed.HttpClientHolder;
import unnamed.LiveEasyUtil;
import unnamed.HttpUtil;
import unnamed.LoginStatus;
import unnamed.TlsSetup;

public class LoadPreRegListTask extends AsyncTask<String, Void, JSONObject> {
	public static final String TAG = "LoadPreRegListTask";

    /**
     * This field is typed as Context, but onPostExecute casts it to Activity and LoginBase. Those
     * casts hold because the constructor only accepts a LoginBase.
     */
    public final Context context;
    public ProgressDialog dialog;
    public String sessionId;
    public boolean fromSuccess;

    public LoadPreRegListTask(LoginBase context, String sessionId, Boolean fromSuccess) {
        this.context = context;
        this.sessionId = sessionId;
        // The Boolean argument is unboxed here, so passing null throws NullPointerException when
        // the task is constructed.
        this.fromSuccess = fromSuccess;
    }

    @Override
    public void onPreExecute() {
        // The dialog is shown on the UI thread before any network work, so the context must be a
        // live activity when execute is called.
        this.dialog = ProgressDialog.show(this.context, this.context.getText(R.string.msg_loading_title),
                this.context.getText(R.string.msg_loading_login));
    }

    @Override
    public JSONObject doInBackground(String... values) {

        try {
            JSONObject result = null;
            //http client init
            Map<String, String> params = new HashMap<String, String>();
            params.put("s_id", this.sessionId);

            // The static client is created once and shared. If construction fails it stays null,
            // the get below throws, that catch logs it, and response stays null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            //prepare request
            String secureBaseUrl = AppConfig.getSecureBaseUrl();

            String loadPreRegListUrl = secureBaseUrl + "/liveeasycms/servlet/load_pre_reg_list";

            // send request
            String response = null;
            try {
                byte[] b = loadPreRegListUrl.getBytes("UTF-8");
                String encodedUrlStr = new String(b, "UTF-8");
                response = HttpClientHolder.client.get(encodedUrlStr, params);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            if (!Util.isBlank(response)) {
                try {
                    JSONObject reply = new JSONObject(response);
                    // On success, the whole reply object is returned, not just its list, so the
                    // receiving screen also gets the "result" field. A missing "result" key ends
                    // with null.
                    int resultCode = reply.getInt("result");
                    int successCode = LoginSession.LoginStatus.SUCCESS.ordinal();
                    if (resultCode == successCode) {
                        result = reply;
                    } else {
                        // A non-success code returns null, which onPostExecute reports as an
                        // internet error as long as the login status is still SUCCESS.
                        if (true) {
                            return result;
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "doInBackground, " + response + ", " + "JSONException: ", e);
                    return null;
                }

            }

            return result;

        } catch (Exception e) {
            Log.e(TAG, "doInBackground, " + "Exception: ", e);
        }

        return null;
    }

    @Override
    public void onPostExecute(JSONObject result) {
        if (this.dialog != null && !((Activity)this.context).isDestroyed()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        if (this.context == null || !((Activity)this.context).isFinishing()) {

            // The global login status is checked before the reply; any value other than SUCCESS
            // logs out, even if the list loaded.
            if (LoginStatus.loginSts != LoginSession.LoginStatus.SUCCESS) {
                LoginBase.contextLogout(this.context);
                return;
            }
            if (result == null) {
                LiveEasyUtil.createAlertDialogWithTitle(
                        this.context, R.string.error,
                        R.string.msg_internet_error, R.string.ok).show();
                return;
            }
            else {
                LiveEasyUtil.markStartTime();
                if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                    ((LoginBase) this.context).logout();
                    return;
                }
                Intent intent = new Intent(this.context, PreRegListActivity.class);
                // The reply is passed as serialized text, so PreRegListActivity must parse it
                // again.
                intent.putExtra("preRegList", result.toString());
                // When launched from the success flow, the extra "come_from" is set to "success"
                // and this screen is finished, so back navigation from the list does not return
                // here.
                if (this.fromSuccess) {
                    intent.putExtra("come_from", "success");
                    this.context.startActivity(intent);
                    ((Activity) this.context).finish();
                } else {
                    this.context.startActivity(intent);
                }


            }
        }
    }
}
