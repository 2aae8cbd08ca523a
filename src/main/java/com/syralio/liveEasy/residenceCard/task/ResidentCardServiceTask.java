/*
 * Asks the server whether image upload is supported for a session and, if so, reveals the upload
 * views of the ResidenceCardApply screen that started the task. doInBackground sends the session
 * id through the shared HTTP client and returns the response's supportUploadImg text. It returns
 * null for any failure or non-success result. A logout result also sets the static login status;
 * onPostExecute checks it first and logs the screen out. A null result is dropped silently, with
 * no error dialog.
 */
package com.syralio.liveEasy.residenceCard.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.residenceCard.ResidenceCardApply;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.HttpClientHolder;
import unnamed.HttpUtil;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.LoginStatus;
import unnamed.TlsSetup;
import unnamed.Util;

public class ResidentCardServiceTask extends AsyncTask<String, Void, String> {

    public static final String TAG = "ResidentCardServiceTask";

    /**
     * The screen is held directly because onPostExecute changes the visibility of its txtImg,
     * imgGallery and txtGallery fields.
     */
    public final ResidenceCardApply context;

    @Override
    public String doInBackground(String... args) {

        String responseStr = null;
        JSONObject responseJson;

        try {

            Map<String, String> paramList = new HashMap<>();
            // args[0] is the only request parameter; no language code is sent, unlike the list
            // request.
            paramList.put("s_id", args[0]);

            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String method = "liveeasy/rc/get_rc_service";

            AppConfig.getMobileBaseUrl();
            String mobileBaseUrl = AppConfig.getMobileBaseUrl();

            String encodedUrl = mobileBaseUrl + method;

            try {
                byte[] dataNormal = encodedUrl.getBytes("UTF-8");
                String replace = new String(dataNormal, "UTF-8");
                responseStr = HttpClientHolder.client.get(replace, paramList);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            if (!Util.isBlank(responseStr)) {

                try {
                    responseJson = new JSONObject(responseStr);
                    // getString turns a non-string JSON value into text, so a numeric 1 in the
                    // response comes back as "1".
                    if (responseJson.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        return responseJson.getString("supportUploadImg");

                    } else if (responseJson.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        return null;
                    }
                    // Any other result code, neither success nor logout, also yields null and
                    // leaves the login status untouched.
                    return null;
                } catch (JSONException e) {
                    Log.e(TAG, "doInBackground, " + responseStr + ", JSONException: ", e);
                    return null;
                }

            } else {
                Log.e(TAG, "JSONObject is null");
                return null;
            }

        } catch (Exception e) {
            Log.e(TAG, "doInBackground, Exception: ", e);
            return null;
        }
    }

    public ResidentCardServiceTask(ResidenceCardApply context) {
        super();
        this.context = context;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(String supportUploadImg) {

        // A screen that is already finishing gets no update.
        if (context != null && (context).isFinishing())
            return;


        // This runs before the null test because the logout branch also returns null, which would
        // otherwise be ignored silently.
        if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(context);
            return;
        }

        if (supportUploadImg == null) {
            return;
        }

        LiveEasyUtil.markStartTime();

        // supportUploadImg must be integer text. "1" shows the upload views, any other number leaves them
        // unchanged, and non-numeric text such as "true" throws NumberFormatException here.
        if (Integer.valueOf(supportUploadImg) == 1) {
            context.txtImg.setVisibility(View.VISIBLE);

            context.imgGallery.setVisibility(View.VISIBLE);

            // If the gallery view already shows an image, the placeholder text stays hidden;
            // otherwise it is shown beside the empty gallery view.
            if (context.imgGallery.getDrawable() != null) {
                context.txtGallery.setVisibility(View.GONE);
            } else {
                context.txtGallery.setVisibility(View.VISIBLE);
            }
        }

    }

}
