/*
 * Fetches residence card registrations for a session id on a background thread and hands them to
 * either a widget or a delegate. doInBackground sends a GET with the session id and language code,
 * creating the shared HTTP client on first use. It turns each element of the response's regList
 * into a ResidentCardJson. Any failure yields a null list, and a logout result code also sets the
 * static login status, which onPostExecute checks first. Without a widget, a progress dialog
 * covers the request until onPostExecute dismisses it.
 */
package com.syralio.liveEasy.residenceCard.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.widget.FunctionWidget;
import com.syralio.liveEasy.residenceCard.object.ResidentCardJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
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

public class ResidentCardMyApplicationListTask extends AsyncTask<String, Void, List<ResidentCardJson>> {

    public static final String TAG = "ResidentCardMyApplicationListTask";

    public Context context;
    public ProgressDialog dialog;
    public ResidentCardMyApplicationListDelegate delegate;
    public FunctionWidget myApplicationWidget;
    public ResidentCardJson resCard;

    /**
     * This list is filled in doInBackground and returned as is, so the widget or delegate receives
     * this same instance.
     */
    public List<ResidentCardJson> resCardList = new ArrayList<ResidentCardJson>();
    @Override
    public List<ResidentCardJson> doInBackground(String... args) {

        String responseStr = null;

        JSONObject responseJson = null;

        try {

            Map<String, String> paramList = new HashMap<String, String>();
            // args[0] must be the session id. Executing with no arguments throws
            // ArrayIndexOutOfBoundsException, which the outer catch turns into a null result.
            paramList.put("s_id", args[0]);

            paramList.put("lang", LiveEasyUtil.getLangCode());

            // The client is a static shared by tasks and is created only on first use. If creation
            // fails it stays null, the get call below throws, responseStr stays null, and the task
            // returns null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String method = "liveeasy/rc/rc_reg_list";

            AppConfig.getMobileBaseUrl();
            String mobileBaseUrl = AppConfig.getMobileBaseUrl();

            String encodedUrl = mobileBaseUrl + method;

            try {
                // Encoding to UTF-8 bytes and decoding back gives the same string, so replace
                // equals encodedUrl.
                byte[] dataNormal = encodedUrl.getBytes("UTF-8");
                String replace = new String(dataNormal, "UTF-8");
                responseStr = HttpClientHolder.client.get(replace, paramList);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            if (!Util.isBlank(responseStr)) {

                try {
                    responseJson = new JSONObject(responseStr);

                    // Result codes are compared with enum ordinals, so reordering
                    // LoginSession.LoginStatus would change which numbers mean success or logout.
                    if(responseJson.getInt("result") ==  LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        JSONArray regJsonArray = (JSONArray) responseJson.get("regList");

                        for (int i = 0; i < regJsonArray.length(); i++) {
                            // An element that is not a JSON object makes the cast throw
                            // ClassCastException, and the outer catch then returns null. An object
                            // missing keys is still added, with some fields null.
                            resCard = new ResidentCardJson((JSONObject)regJsonArray.get(i));
                            resCardList.add(resCard);
                        }
                        return resCardList;
                    } else if(responseJson.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()){
                        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        return null;

                    } else {
                        return null;
                    }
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

    /**
     * A widget with a null delegate selects widget mode. Any non-null delegate selects delegate
     * mode, even when a widget is also given.
     */
    public ResidentCardMyApplicationListTask(Context context,
                                             FunctionWidget myApplicationWidget, ResidentCardMyApplicationListDelegate delegate) {
        super();
        this.context = context;
        this.delegate = delegate;
        this.myApplicationWidget = myApplicationWidget;
    }

    @Override
    public void onPreExecute() {

        if (myApplicationWidget == null) {
            // context must be an Activity, since onPostExecute casts it.
            dialog = ProgressDialog.show(context, context.getText(R.string.msg_loading_title), context.getText(R.string.msg_loading_login));
        }

    }

    @Override
    public void onPostExecute(List<ResidentCardJson> resJsonList) {

        // The dialog is dismissed only while the activity is not destroyed. It is then cleared so
        // it cannot be dismissed twice.
        if (dialog != null && !((Activity) context).isDestroyed()) {
            dialog.dismiss();
            dialog = null;
        }

        if (context != null && ((Activity) context).isFinishing())
            return;

        // This runs before the null test because the logout branch of doInBackground also returns
        // null; without it, a logout would show the internet error dialog.
        if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            if (myApplicationWidget != null && delegate == null) {
                myApplicationWidget.showUpdateFailed();
            } else {
                LoginBase.contextLogout(context);
            }
            return;
        }

        if (resJsonList == null) {
            Log.e(TAG, "list null");
            if (myApplicationWidget != null && delegate == null) {
                myApplicationWidget.showUpdateFailed();
            } else {
                LiveEasyUtil.createAlertDialogWithTitle(
                        context, R.string.error,
                        R.string.msg_internet_error, R.string.ok).show();
            }
            return;
        }

        LiveEasyUtil.markStartTime();

        if (myApplicationWidget != null && delegate == null) {
            myApplicationWidget.showResidentCardCount(resJsonList);
        } else {
            delegate.processFinishLoadMyApplicationList(resJsonList);
        }

    }

}
