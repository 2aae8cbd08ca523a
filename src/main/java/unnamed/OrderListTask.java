/*
 * Loads the club food order list for the session id given as the first execute argument, fetching
 * JSON with the shared HTTPS client from the secure base URL and turning each orderList entry into
 * a ClubFoodOrderOrderJson. onPreExecute shows a progress dialog, and doInBackground fills orders
 * and returns the server's result text or null. onPostExecute dismisses the dialog, then logs out,
 * shows a network-error alert, or hands orders to the listener. The logout signal travels through
 * the static LoginStatus.loginSts rather than through the return value.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderOrderJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListTask extends AsyncTask {
   public Context context;
   public ArrayList<ClubFoodOrderOrderJson> orders;
   public ClubFoodOrderCallback listener;
   public ProgressDialog progressDialog;

   public OrderListTask(Context context, ClubFoodOrderCallback listener) {
      this.context = context;
      this.listener = listener;
   }

   @Override
   public Object doInBackground(Object[] params) {
      // Copying into String[] throws if any argument is not a String, and with no arguments
      // args[0] throws; the outer catch turns both into a null result.
      String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
      try {
         Map<String, String> requestParams = new HashMap<>();
         requestParams.put("s_id", args[0]);
         requestParams.put("lang", LiveEasyUtil.getLangCode());

         // Create the shared HTTPS client on first use
         if(HttpClientHolder.client == null) {
            // If building the client fails it stays null; the get below then throws inside its own
            // catch, which gives a null response and the error alert.
            try {
               HttpClientHolder.tlsSetup = new TlsSetup();
               HttpClientHolder.client = new HttpUtil();
            } catch (Exception e) {
               Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
            }
         }

         String url = AppConfig.getSecureBaseUrl() + "/liveeasycms/servlet/getOrderList";
         String response;
         try {
            byte[] urlBytes = url.getBytes("UTF-8");
            response = HttpClientHolder.client.get(new String(urlBytes, "UTF-8"), requestParams);
         } catch (Exception e) {
            Log.e("HttpClient", "Exception in getHttps: ", e);
            response = null;
         }

         String responseMessage = "ViewOrderListTask response: " + response;

         if(!Util.isBlank(response)) {
            try {
               JSONObject json = new JSONObject(response);
               // The numeric result is compared with enum ordinals, so server codes must follow
               // LoginStatus's declaration order. Any code other than SUCCESS yields null, and
               // LOGOUT also sets the static flag.
               if(json.getInt("result") != LoginSession.LoginStatus.SUCCESS.ordinal()) {
                  if(json.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                     LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                  }

                  return null;
               }

               this.orders = new ArrayList<>();
               JSONArray orderList = json.getJSONArray("orderList");

               for(int index = 0; index < orderList.length(); ++index) {
                  ClubFoodOrderOrderJson order = new ClubFoodOrderOrderJson(orderList.getJSONObject(index));
                  this.orders.add(order);
               }

               // Any non-null return counts as success in onPostExecute; the value itself is not
               // read beyond that.
               return json.getString("result");
            } catch (JSONException e) {
               Log.e("ViewOrderListTask", "doInBackground, " + response + ", JSONException: ", e);
               return null;
            }
         }

         Log.e("ViewOrderListTask", "JSONObject is null");
         return null;
      } catch (Exception e) {
         Log.e("ViewOrderListTask", "doInBackground, Exception: ", e);
         return null;
      }
   }

   @Override
   public void onPostExecute(Object value) {
      String result = (String)value;
      // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
      if(this.progressDialog != null && (this.context == null || !((Activity)this.context).isDestroyed())) {
         this.progressDialog.dismiss();
         this.progressDialog = null;
      }

      if(this.context == null || !((Activity)this.context).isFinishing()) {
         // The static logout flag is checked before the result, so it takes priority even when
         // orders were loaded.
         if(LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(this.context);
         } else if(result == null) {
            Log.e("ViewOrderListTask", "result null");
            LiveEasyUtil.createAlertDialogWithTitle(this.context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
         } else {
            LiveEasyUtil.markStartTime();
            this.listener.onOrderListLoaded(this.orders);
         }
      }

   }

   @Override
   public void onPreExecute() {
      // Runs on the UI thread before the background work; the context must be an Activity, both
      // for the dialog and for the casts in onPostExecute.
      this.progressDialog = ProgressDialog.show(this.context, this.context.getText(R.string.msg_loading_title), this.context.getText(R.string.msg_loading_login));
   }
}
