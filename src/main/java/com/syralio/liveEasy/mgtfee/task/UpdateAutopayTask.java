/*
 * Sends an autopay update for a property to the server off the UI thread and reports the outcome
 * to the AutopaySetting screen that started it. onPreExecute shows a progress dialog.
 * doInBackground turns the four string arguments into a JSON body, posts it through the shared
 * HttpClientHolder client and parses the reply. onPostExecute closes the dialog and then either
 * logs the user out or shows an error. A non-null result reaches onPostExecute only when the
 * server's "result" code equals the SUCCESS ordinal, and the LOGOUT case crosses threads through
 * the static LoginSession.loginSts.
 */
package com.syralio.liveEasy.mgtfee.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.mgtfee.AutopaySetting;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.HttpClientHolder;
import unnamed.HttpUtil;
import unnamed.LoginSession;
import unnamed.TlsSetup;
import unnamed.Util;

public class UpdateAutopayTask extends AsyncTask<String, JSONObject, JSONObject> {
   /**
    * Owning activity; its destroyed and finishing state decides which UI steps onPostExecute may
    * still run.
    */
   public final AutopaySetting context;
   public static final String TAG = "UpdateAutopayTask";
   public ProgressDialog dialog;

   public UpdateAutopayTask(AutopaySetting activity) {
      this.context = activity;
   }

   @Override
   public JSONObject doInBackground(final String... args) {
      try {
         HashMap<String, Object> parameters = new HashMap<String, Object>();

         parameters.put("s_id", args[0]);
         parameters.put("propertyId", args[1]);
         parameters.put("type",Integer.parseInt(args[2]));
         parameters.put("status",Integer.parseInt(args[3]));
         
         String requestJson;
         ObjectMapper mapper = new ObjectMapper(null, null, null);

         try {
             requestJson = mapper.writeValueAsString(parameters);
         } catch (JsonProcessingException e) {
             Log.e(TAG, "JsonProcessingException: ", e);
             return null;
         }
         // The shared HTTP client is created lazily on first use
         if (HttpClientHolder.client == null) {
             try {
                 HttpClientHolder.tlsSetup = new TlsSetup();

                 HttpClientHolder.client = new HttpUtil();
             } catch (Exception e) {
                 Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
             }
         }
         AppConfig.getMobileBaseUrl();
         final String url = AppConfig.getMobileBaseUrl() + "mgtfee/" + "updateMPGSAutopay";
         String result = null;
         try {
             result = HttpClientHolder.client.post(url, requestJson);
         } catch (Exception e) {
             Log.e("HttpClient", "Exception in postJsonHttps: ", e);
         }
         String response = "UpdateAutopayTask response: " + result;

         if (Util.isBlank(result)) {
             return null;
         }
         JSONObject jsonObj = null;

         if (!Util.isBlank(result)) {
             try {
                 jsonObj = new JSONObject(result);
                 // The server code is compared with enum ordinals, so its numbering must follow
                 // the declaration order of LoginSession.LoginStatus.
                 if (jsonObj.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                     return new JSONObject(result);
                 }

                 if (jsonObj.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                     // Recorded here and acted on in onPostExecute, on the UI thread.
                     LoginSession.loginSts = LoginSession.LoginStatus.LOGOUT;
                 }
             } catch (final JSONException e) {
                 Log.e(TAG, "doInBackground, " + result + ", JSONException: ", e);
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
      // Reached for any parsed code other than SUCCESS, including LOGOUT, so onPostExecute
      // receives null in those cases.
      return null;
   }

   @Override
   public void onPostExecute(JSONObject result) {
      System.out.println("The result is: "+result);
      // The dialog is dismissed even when the activity is finishing, but not once it is destroyed.
      if (dialog != null && !context.isDestroyed()) {
         dialog.dismiss();
         dialog = null;
      }
      if (context.isFinishing()) {
         return;
      }
      // A logout ends in the login-expired message; any other failure shows the internet error.
      if (LoginSession.loginSts == LoginSession.LoginStatus.LOGOUT) {
         LoginBase.contextLogout(context);
      } else if (result == null) {
         LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
      }
   }

   @Override
   public void onPreExecute() {
      // Kept in the field so onPostExecute can dismiss it once the request ends.
      dialog = ProgressDialog.show(context, context.getText(R.string.msg_loading_title), context.getText(R.string.msg_loading_login));
   }
}
