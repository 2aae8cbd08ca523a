/*
 * Submits a food pre-order to the server in the background and, on success, empties the local
 * basket and opens the PayPal checkout screen. onPreExecute shows a progress dialog,
 * doInBackground serialises the order with Gson and posts it through the shared HttpClientHolder
 * client, and onPostExecute reads the parsed reply. A logout reply is passed to the UI thread
 * through the static LoginStatus.loginSts, while success is passed as the returned JSONObject. The
 * context must be an Activity, because onPostExecute casts it to one to check its state and to
 * finish it.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.food.ClubFoodOrderMyBasketCheckoutPayPal;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderOrder;
import com.google.gson.Gson;


import org.json.JSONException;
import org.json.JSONObject;

public class ClubFoodOrderSubmitTask extends AsyncTask {
    /**
     * Serialised twice: once as the request body and again as the "orderJson" extra for the
     * checkout screen.
     */
    public ClubFoodOrderOrder order;

    public final Context context;

    public int discountPercent;

    public ProgressDialog progressDialog;

    @Override
    public void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.context, this.context.getText(R.string.msg_loading_title), this.context.getText(R.string.msg_loading_login));
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Stays null unless the reply's "result" equals the SUCCESS ordinal, so every failure
        // returns null.
        JSONObject result = null;

        String orderJson;
        try {
            Gson jsonConverter = new Gson();
            orderJson = jsonConverter.toJson(this.order);

            // Lazily create the shared HTTPS client
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String connUrl = AppConfig.getBaseUrl() + "/liveeasycms/servlet/submitPreorder";
            String response = null;
            try {
                response = HttpClientHolder.client.post(connUrl, orderJson);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
            }

            if (!Util.isBlank(response)) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    // The server's integer is compared with enum ordinals, so which replies count
                    // as success or logout depends on the declaration order of
                    // LoginSession.LoginStatus.
                    if (jObject.getInt("result") != LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        if (jObject.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                            // The method still returns null here. onPostExecute checks this flag
                            // before the null check, so a logout takes precedence over the
                            // internet error alert.
                            LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        }
                    } else {
                        return jObject;
                    }
                } catch (JSONException e) {
                    Log.e("ClubFoodOrderSubmitTask", "doInBackground, " + response + ", JSONException: ", e);
                }
            } else {
                Log.e("ClubFoodOrderSubmitTask", "JSONObject is null");
            }
        } catch (Exception e) {
            Log.e("ClubFoodOrderSubmitTask", "doInBackground, Exception: ", e);
        }
        return result;
    }

    @Override
    public void onPostExecute(Object result) {
        JSONObject resultJson = (JSONObject) result;
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (this.progressDialog != null && ((this.context == null) || (!((Activity) this.context).isDestroyed()))) {
            this.progressDialog.dismiss();
            progressDialog = null;
        }

        if ((this.context != null) && (((Activity) this.context).isFinishing())) {
            return;
        }
        // Reads state that doInBackground may have set on the background thread.
        if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(this.context);
            return;
        }
        if(resultJson == null){
            LiveEasyUtil.createAlertDialogWithTitle(this.context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
            return;
        }
        LiveEasyUtil.markStartTime();

        // The basket is cleared only after the server accepts the order, and its database is
        // closed right after.
        BasketDao basketDao = new BasketDao(this.context, LiveEasyUtil.getBasketId(this.context));
        basketDao.clearAll();
        basketDao.database.close();

        Gson jsonConverter = new Gson();
        String orderJson = jsonConverter.toJson(this.order);

        Intent i = new Intent(this.context, ClubFoodOrderMyBasketCheckoutPayPal.class);
        // CLEAR_TOP removes any activities above an existing checkout instance, so the new order
        // data replaces them.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("orderJson", orderJson);
        i.putExtra("discountPercent", this.discountPercent);
        try {
            // If "OrderId" is missing, only a log line is written and the checkout screen starts
            // without an orderId extra.
            i.putExtra("orderId", resultJson.getInt("OrderId"));
        } catch (JSONException e) {
            Log.e("ClubFoodOrderSubmitTask", e.toString());
        }
        // Finishing the current screen stops the back button from returning to the submitted
        // basket.
        this.context.startActivity(i);
        ((Activity) this.context).finish();
    }

    public ClubFoodOrderSubmitTask(Context context, ClubFoodOrderOrder order, int discountPercent) {
        this.context = context;
        this.order = order;
        this.discountPercent = discountPercent;
    }
}
