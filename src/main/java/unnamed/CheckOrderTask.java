/*
 * Runs the pay-ability check as a loading dialog, a GET to the checkOrder servlet with the session
 * id, order id and language, and a hand-off on the main thread. doInBackground turns the reply
 * into the order's status, or null for any failure; a LOGOUT result is also recorded in the shared
 * LoginStatus.loginSts. onPostExecute closes the dialog, then logs out, passes the status to the
 * listener, or shows the internet error alert, in that order of priority.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server whether a food order can still be paid before PayPal is opened. params[0] is the
 * s_id and params[1] the order id. The order's status goes to the listener as the page to show:
 * 1 (not yet paid) starts the payment, 5 means the payment time has run out.
 */
public class CheckOrderTask extends AsyncTask {
   public Context context;
   public PageChangeListener listener;
   public ProgressDialog progressDialog;

   public CheckOrderTask(Context context, PageChangeListener listener) {
      this.context = context;
      this.listener = listener;
   }

   @Override
   public Object doInBackground(Object[] params) {
      String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
      try {
         Map<String, String> requestParams = new HashMap<>();
         requestParams.put("s_id", args[0]);
         requestParams.put("orderID", args[1]);
         requestParams.put("lang", LiveEasyUtil.getLangCode());

         // Create the shared HTTPS client on first use
         if(HttpClientHolder.client == null) {
            try {
               HttpClientHolder.tlsSetup = new TlsSetup();
               HttpClientHolder.client = new HttpUtil();
            } catch (Exception e) {
               Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
            }
         }

         String url = AppConfig.getSecureBaseUrl() + "/liveeasycms/servlet/checkOrder";
         String response;
         try {
            byte[] urlBytes = url.getBytes("UTF-8");
            response = HttpClientHolder.client.get(new String(urlBytes, "UTF-8"), requestParams);
         } catch (Exception e) {
            Log.e("HttpClient", "Exception in getHttps: ", e);
            response = null;
         }

         if(!Util.isBlank(response)) {
            try {
               JSONObject json = new JSONObject(response);
               // Only a result equal to SUCCESS's ordinal yields a status; a LOGOUT result sets
               // the shared flag and returns null, and any other code returns null without
               // touching the flag.
               if(json.getInt("result") != LoginSession.LoginStatus.SUCCESS.ordinal()) {
                  if(json.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                     LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                  }
                  return null;
               }

               // A reply with a SUCCESS result but no integer status makes getInt throw
               // JSONException, so the task ends as null.
               return json.getInt("status");
            } catch (JSONException e) {
               Log.e("CheckOrderTask", "doInBackground, " + response + ", JSONException: ", e);
               return null;
            }
         }

         Log.e("CheckOrderTask", "JSONObject is null");
         return null;
      } catch (Exception e) {
         Log.e("CheckOrderTask", "doInBackground, Exception: ", e);
         return null;
      }
   }

   @Override
   public void onPostExecute(Object value) {
      Integer status = (Integer)value;
      // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
      if(this.progressDialog != null && (this.context == null || !((Activity)this.context).isDestroyed())) {
         this.progressDialog.dismiss();
         this.progressDialog = null;
      }

      if(this.context == null || !((Activity)this.context).isFinishing()) {
         // The check reads the shared flag, not this task's reply, so a LOGOUT left by any other
         // task also sends the user to logout here.
         if(LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(this.context);
         } else if(status != null) {
            LiveEasyUtil.markStartTime();
            // The raw status, such as 1 or 5, is the page the listener switches to.
            this.listener.onPageChanged(status);
         } else {
            Log.e("CheckOrderTask", "result null");
            LiveEasyUtil.createAlertDialogWithTitle(this.context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
         }
      }
   }

   @Override
   public void onPreExecute() {
      // Shown before the request starts and dismissed in onPostExecute, whatever the outcome.
      this.progressDialog = ProgressDialog.show(this.context, this.context.getText(R.string.msg_loading_title), this.context.getText(R.string.msg_loading_login));
   }
}
