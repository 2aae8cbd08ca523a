/*
 * Submits a pre-registration and, on success, moves from the visiting screen to the success
 * screen. The caller supplies the request body as a string. In the background, it creates the
 * shared HTTP client if needed, posts that body to the pre-reg endpoint, and keeps the reply only
 * when its "result" code equals the login success ordinal. On the UI thread, it dismisses the
 * progress dialog and logs out on a non-success global login status. It shows an internet error
 * alert on a null reply, and otherwise starts PreRegSuccessful and finishes the visiting screen.
 */
package com.syralio.liveEasy.prereg.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.prereg.PreRegSuccessful;
import com.syralio.liveEasy.prereg.PreRegVisitingMain;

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

public class SubmitPreRegTask extends AsyncTask<String, Void, JSONObject> {
	public static final String TAG = "SubmitPreRegTask";

    public final PreRegVisitingMain context;
    public ProgressDialog dialog;
    /**
     * This string is sent unchanged as the POST body; the arguments given to execute are not read.
     */
    public String postBodyStr;

    public SubmitPreRegTask(PreRegVisitingMain context, String postBodyStr) {
        this.context = context;
        this.postBodyStr = postBodyStr;
    }

    @Override
    public void onPreExecute() {
        // The dialog is shown before the request starts and stays up until onPostExecute runs,
        // which keeps the form covered while the submission is in flight.
        this.dialog = ProgressDialog.show(this.context, this.context.getText(R.string.msg_loading_title),
                this.context.getText(R.string.msg_loading_login));
    }

    @Override
    public JSONObject doInBackground(String... values) {
        try {
            JSONObject result = null;
            //http client init
            Map<String, String> params = new HashMap<String, String>();
            // The static client is created lazily and shared with the other tasks. If construction
            // fails, the post below throws, is logged, and leaves response null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            //prepare pre-reg url
            String secureBaseUrl = AppConfig.getSecureBaseUrl();
            String preRegUrl = secureBaseUrl + "/liveeasycms/servlet/pre_reg";
            // send request
            String response = null;
            try {
                response = HttpClientHolder.client.post(preRegUrl,this.postBodyStr);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
            }
            if (!Util.isBlank(response)) {
                try {
                    JSONObject reply = new JSONObject(response);
                    // Success is the ordinal of the SUCCESS enum constant, so the server's code
                    // must follow that enum's order. A reply without "result" throws JSONException
                    // and returns null.
                    int resultCode = reply.getInt("result");
                    int successCode = LoginSession.LoginStatus.SUCCESS.ordinal();
                    if (resultCode == successCode) {
                        result = reply;
                    } else {
                        // A non-success code returns null, which leads to the internet error alert
                        // rather than a separate message.
                        if (true) {
                            return result;
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "doInBackground, " + response + ", " + "JSONException: ", e);
                    return null;
                }

            } else {
                // A blank response falls through with result still null, so the user gets the
                // internet error dialog.
                Log.e(TAG, "JSONObject is null");
            }

            return result;

        } catch (Exception e) {
            Log.e(TAG, "doInBackground, " + "Exception: ", e);
        }

        return null;
    }

    @Override
    public void onPostExecute(JSONObject result) {
        // The dialog is dismissed only while the activity is not destroyed, because its window is
        // gone after destruction and dismissing would throw.
        if (this.dialog != null && !this.context.isDestroyed()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        if (this.context == null || !this.context.isFinishing()) {

            // The global login status is checked before the reply; anything other than SUCCESS
            // logs out, even after a successful submission.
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
                    this.context.logout();
                    return;
                }
                // The intent carries no extras, so the success screen receives none of the reply's
                // data from here.
                Intent intent = new Intent(this.context, PreRegSuccessful.class);
                try {
                    // isChinese is tested before isSimplifiedChinese, so when both are true the
                    // successMsgZht key is used; if neither is true, successMsgEn is used. A
                    // missing key is only printed and does not stop the launch.
                    String key = "successMsgEn";
                    if (LiveEasyUtil.isChinese()) {
                        key = "successMsgZht";
                    } else if (LiveEasyUtil.isSimplifiedChinese()) {
                        key = "successMsgZhs";
                    }
                    result.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.context.startActivity(intent);

                // The visiting screen is finished after the success screen starts, so back
                // navigation from the success screen does not return to the submitted form.
                this.context.finish();
            }
        }
    }
}
