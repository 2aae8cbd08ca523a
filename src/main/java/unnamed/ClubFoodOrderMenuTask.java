/*
 * Loads the menu through a loading dialog, a GET to the getMenu servlet with the session id and
 * language, and a main-thread hand-off. doInBackground parses the menu into the menu field and
 * returns a non-null string only on success; onPostExecute uses that string just as a success
 * marker and passes the field to the listener. Failures, including a LOGOUT result, which is also
 * saved in the shared LoginStatus.loginSts, come back as null.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderMenuObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the food menu that is open now, with its categories and their items. params[0] is the
 * s_id. The menu goes to the listener.
 */
public class ClubFoodOrderMenuTask extends AsyncTask {
   public Context context;
   /**
    * Written on the background thread and read in onPostExecute; AsyncTask runs onPostExecute only
    * after doInBackground returns, so the value is complete by then.
    */
   public ClubFoodOrderMenuObject menu;
   public ClubFoodOrderMenuListener listener;
   public ProgressDialog progressDialog;

   public ClubFoodOrderMenuTask(Context context, ClubFoodOrderMenuListener listener) {
      this.context = context;
      this.listener = listener;
   }

   @Override
   public Object doInBackground(Object[] params) {
      String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
      try {
         Map<String, String> requestParams = new HashMap<>();
         requestParams.put("s_id", args[0]);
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

         String url = AppConfig.getSecureBaseUrl() + "/liveeasycms/servlet/getMenu";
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
               // Any result other than SUCCESS's ordinal stops here; only LOGOUT changes the
               // shared flag, so another error code shows the internet error alert unless the flag
               // is already LOGOUT.
               if(json.getInt("result") != LoginSession.LoginStatus.SUCCESS.ordinal()) {
                  if(json.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                     LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                  }

                  return null;
               }

               // getJSONObject throws JSONException when the reply has no menu object, so the task
               // ends as null and menu stays unset.
               this.menu = new ClubFoodOrderMenuObject(json.getJSONObject("menu"));
               return json.getString("result");
            } catch (JSONException e) {
               Log.e("ClubFoodOrderMenuTask", "doInBackground, " + response + ", JSONException: ", e);
               return null;
            }
         }

         Log.e("ClubFoodOrderMenuTask", "JSONObject is null");
         return null;
      } catch (Exception e) {
         Log.e("ClubFoodOrderMenuTask", "doInBackground, Exception: ", e);
         return null;
      }
   }

   @Override
   public void onPostExecute(Object value) {
      String result = (String)value;
      // context must be an Activity, as these checks cast it; a destroyed screen skips the
      // dismissal because the dialog's window is already gone.
      if(this.progressDialog != null && !((Activity)this.context).isDestroyed()) {
         this.progressDialog.dismiss();
         this.progressDialog = null;
      }

      if(this.context == null || !((Activity)this.context).isFinishing()) {
         // The shared flag takes priority over the result, so a LOGOUT set by any task logs out
         // even after a successful load.
         if(LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(this.context);
         } else if(result == null) {
            Log.e("ClubFoodOrderMenuTask", "result null");
            LiveEasyUtil.createAlertDialogWithTitle(this.context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
         } else {
            LiveEasyUtil.markStartTime();
            this.listener.onOrderMenuSelected(this.menu);
         }
      }
   }

   @Override
   public void onPreExecute() {
      this.progressDialog = ProgressDialog.show(this.context, this.context.getText(R.string.msg_loading_title), this.context.getText(R.string.msg_loading_login));
   }
}
