/*
 * Requests a card tokenization checkout session and hands its result to the AddCardMPGS screen.
 * onPreExecute shows a progress dialog on that screen. doInBackground signs a JSON body built from
 * LoginSession.sessionId, posts it through the static HttpClientHolder client (created on first
 * use) and parses the reply into a CheckoutResponse. Any failure along the way leaves the result
 * null. onPostExecute then dismisses the dialog and either loads the checkout URL or shows an
 * error dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.wallet.AddCardMPGS;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async task that creates a card tokenization checkout session with the payment gateway
 */
public class CardTokenizeTask extends AsyncTask<String, Void, CheckoutResponse> {
    public AddCardMPGS addCard;
    public ProgressDialog progressDialog;

    public CardTokenizeTask(AddCardMPGS addCard) {
        this.addCard = addCard;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(addCard, addCard.getText(R.string.msg_loading_title), addCard.getText(R.string.msg_loading_login));
    }

    @Override
    public CheckoutResponse doInBackground(String... params) {
        CheckoutResponse checkoutResponse = null;
        try {
         

            // The signature is taken over this body, with app_id before session_id and no
            // signature field, so any change to its text changes the signature.
            String requsetJson = "{\"app_id\":1,\"session_id\":\"" + LoginSession.sessionId
                    + "\"}";
            String signature = "";
            try {
                // If hashing throws, signature stays empty and the request is still sent, with an
                // empty signature field.
                signature = ClassHierarchy.sha256(requsetJson);
            } catch (Exception e) {
                System.out.println("sha256 exception");
            }

            requsetJson = "{\"session_id\":\"" + LoginSession.sessionId + "\",\"app_id\":1"
                    + ",\"signature\":\"" + signature + "\"}";

            // Set up the shared HTTPS client on first use
            if (HttpClientHolder.client == null) {
                // If construction throws, client stays null, so the post below throws a
                // NullPointerException, which its catch logs, leaving json null.
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String url = AppConfig.getSecureBaseUrl() + "/ks_pgw/mpgs/createCardTokenizeCheckoutSession";
            String json = null;
            try {
                json = HttpClientHolder.client.post(url, requsetJson);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
            }

            // Util.isBlank treats null and whitespace-only replies alike, so a failed post skips
            // parsing and the task returns null.
            if (!Util.isBlank(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    checkoutResponse = new CheckoutResponse(jsonObject);
                } catch (JSONException e) {
                    // The raw reply is logged with the parse error and checkoutResponse stays
                    // null, which onPostExecute reports as an internet error.
                    Log.e("PaymentGatewayMPGSTask", "doInBackground, " + json + ", JSONException: ", e);
                }
            } else {
                Log.e("PaymentGatewayMPGSTask", "JSONObject is null");
            }
        } catch (Exception e) {
            Log.e("PaymentGatewayMPGSTask", "doInBackground, Exception: ", e);
        }

        return checkoutResponse;
    }

    @Override
    public void onPostExecute(CheckoutResponse result) {
        // The dialog is dismissed first so that neither the error dialog nor the checkout page
        // appears under it.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        LiveEasyUtil.markStartTime();
        AlertDialog alertDialog;
        if (result == null) {
            alertDialog = LiveEasyUtil.createAlertDialogWithTitle(addCard, R.string.error,
                    R.string.msg_internet_error, R.string.ok);
        } else {

            // Code 0 loads the checkout URL and returns without a dialog; -1 and -2 show untitled
            // (title 0) messages for an invalid app id or session; any other code returns with
            // nothing shown.
            switch (result.resultCode) {
                case 0: {
                    addCard.loadCheckoutUrl(result.getCheckoutUrl());
                    return;
                }

                case -1: {
                    alertDialog = LiveEasyUtil.createAlertDialogWithTitle(addCard, 0, R.string.invalid_app_id,
                            R.string.ok);
                    break;
                }
                case -2: {
                    alertDialog = LiveEasyUtil.createAlertDialogWithTitle(addCard, 0, R.string.invalid_session_id,
                            R.string.ok);
                    break;
                }
                default: {
                    return;
                }
            }
        }
        alertDialog.show();
    }
}
