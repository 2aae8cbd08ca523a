/*
 * Starts a card payment for a booking from the wallet screen and shows the outcome. onPreExecute
 * puts up a progress dialog. doInBackground sends the session id, language code, booking id and
 * card id as query parameters to the site's payment-initial path under the base URL, using the
 * shared client in HttpClientHolder, and parses the reply into a JSONObject or returns null.
 * onPostExecute dismisses the dialog and maps rtn_code to opening the booking success view or to
 * one of several error dialogs.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.wallet.MyWalletView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubhousePaymentTask extends AsyncTask<String,String, JSONObject> {
    public final MyWalletView walletView;
    /**
     * Set in onPreExecute and cleared once dismissed, so a second dismissal is skipped.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(walletView, walletView.getText(R.string.msg_loading_title), walletView.getText(R.string.msg_loading_login));
    }

    @Override
    public JSONObject doInBackground(final String... params) {
        try {
            // Needs at least three params, in the order session id, booking id, card id; with
            // fewer, the code throws inside the try and yields null.
            final Map<String,String> query_params = new HashMap<>();
            query_params.put("s_id", params[0]);
            query_params.put("lang", LiveEasyUtil.getLangCode());
            query_params.put("booking_id", params[1]);
            query_params.put("card_id",params[2]);

//For Test Log
            String sid = "s_id="+ params[0];
            String lang = "lang="+ LiveEasyUtil.getLangCode();
            String bookingid = "booking_id="+params[1];
            String cardid = "card_id="+params[2];
            ObjectMapper mapper = new ObjectMapper(null,null,null).configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
            AppConfig.getBaseUrl();
            // The site segment of the path comes from whatever LoginSession.siteCode holds when
            // this line runs.
            String http_url = AppConfig.getBaseUrl() + "/mobile/"+LoginSession.siteCode+"/mpgs/payment/initial";
            String url_log = "url: "+http_url;

//For Test Log

            // Create the shared HTTPS client on first use.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String json = null;
            try {
                String url = new String(http_url.getBytes("UTF-8"), "UTF-8");
                json = HttpClientHolder.client.get(url, query_params);
            }
            catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            String domain = "ClubhousePaymentTask json: " + json;
            if (!Util.isBlank(json)) {

                if (Util.isBlank(json)){
                    return null;
                }

                // A reply that is not valid JSON throws here and reaches the outer catch, so
                // onPostExecute receives null and shows the internet-error dialog.
                return new JSONObject(json);
            }

        }
        catch (Exception e) {
            Log.e("ClubhousePaymentTask", "doInBackground, Exception: ", e);
        }

        return null;
    }


    @Override
    public void onPostExecute(JSONObject json) {

        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (walletView == null || !walletView.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // This check comes after the dismissal, so the spinner is closed even when no result will
        // be shown.
        if (walletView != null &&
                walletView.isFinishing()) {
            return;
        }
        if (json != null) {
            try {

                // 0 means success; -1 and -6 get their own messages; any other code falls through
                // to the generic payment-failed dialog.
                if (json.getInt("rtn_code") == 0) {

                    walletView.openBookingSuccess();

                } else if (json.getInt("rtn_code") == -1){

                    AlertDialog dialog = LiveEasyUtil.createAlertDialogWithTitle(walletView, 0,
                            R.string.invalid_app_id,
                            R.string.ok);
                    dialog.show();

                } else if (json.getInt("rtn_code") == -6) {

                    AlertDialog dialog = LiveEasyUtil.createAlertDialogWithTitle(walletView,0,
                            R.string.invalid_service_id,
                            R.string.ok);
                    dialog.show();

                } else{
                    showPaymentFailedDialog();
                }

            }
            catch(JSONException e){
                // A reply without an integer rtn_code lands here and is treated as a failed
                // payment.
                Log.e("ClubhousePaymentTask", "update  from server, JSONException: " + e);
                showPaymentFailedDialog();
            }
            catch(Exception e){
                Log.e("ClubhousePaymentTask", "Exception: " + e);
                showPaymentFailedDialog();
            }
        } else {
            // null covers every doInBackground failure, from a missing client to an unparsable
            // reply.
            Log.e("ClubhousePaymentTask", "JSONObject is null");
            AlertDialog dialog = LiveEasyUtil.createAlertDialogWithTitle(walletView, R.string.error,
                    R.string.msg_internet_error,
                    R.string.ok);
            dialog.show();
        }

    }

    public ClubhousePaymentTask(final MyWalletView c) {
        this.walletView = c;

    }

    /**
     * Not cancelable, so back presses and outside touches leave it on screen until OK is tapped.
     */
    public final void showPaymentFailedDialog() {

        AlertDialog alertDialog = new AlertDialog.Builder(walletView).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage(walletView.getText(R.string.payment_failed));

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, walletView.getText(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }


}
