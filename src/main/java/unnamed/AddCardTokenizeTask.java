/*
 * Asks the payment gateway for a card-tokenize checkout session for the current login session and
 * hands the answer to AddCard. onPreExecute shows a loading dialog. doInBackground signs a small
 * JSON text with ClassHierarchy.sha256, posts the signed body and parses the reply into a
 * CheckoutResponse, returning null on any failure. onPostExecute dismisses the dialog and then
 * either loads the checkout URL or shows an alert.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.wallet.AddCard;


import org.json.JSONException;
import org.json.JSONObject;

public class AddCardTokenizeTask extends AsyncTask {

  public AddCard addCard;
  public ProgressDialog progressDialog;

  @Override
  public Object doInBackground(Object[] params) {
    CheckoutResponse checkoutResponse = null;
    try {
      // The signed text lists app_id then session_id; the body below lists them the other way
      // round and adds the signature field.
      String requestJson = "{\"app_id\":" + 1 +
          ",\"session_id\":\"" + LoginSession.sessionId + "\"" + "}";

      String sign = "";
      try {
        sign = ClassHierarchy.sha256(requestJson);
      } catch (Exception e) {
        System.out.println("sha256 exception");
      }

      String completedRequsetJson = "{" +
          "\"session_id\":\"" + LoginSession.sessionId + "\"" +
          "," + "\"app_id\":" + 1 +
          ",\"signature\":\"" + sign + "\"}";

      String responseJson = null;
      // The shared client is created on first use and kept in HttpClientHolder for later tasks; if
      // creating it throws, client stays null, the post below throws, and that is caught, leaving
      // responseJson null.
      if (HttpClientHolder.client == null) {
        try {
          HttpClientHolder.tlsSetup = new TlsSetup();

          HttpClientHolder.client = new HttpUtil();
        } catch (Exception e) {
          Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
        }
      }

      String url = AppConfig.getSecureBaseUrl() + "/ks_pgw/mpgs/createCardTokenizeCheckoutSession";

      try {
        responseJson = HttpClientHolder.client.post(url, completedRequsetJson);
      } catch (Exception e) {
        Log.e("HttpClient", "Exception in postJsonHttps: ", e);
      }

      System.out.println("PaymentGateway response: " + responseJson);

      // If responseJson is null, do nothing
      if (Util.isBlank(responseJson)) {
        System.out.println("JSONObject is null");
        return checkoutResponse;
      }

      // A reply that is not a JSON object ends in the JSONException branch and returns null, just
      // as no reply does.
      try {
        System.out.println("json returned");
        JSONObject json = new JSONObject(responseJson);

        return new CheckoutResponse(json);
      } catch (JSONException e) {
        System.out.println("doInBackground: " + responseJson + " JSONException: " + e);
        return checkoutResponse;
      }
    } catch (Exception e) {
      System.out.println("doInBackground, Exception: " + e);
    }

    return checkoutResponse;
  }

  @Override
  public void onPostExecute(Object obj) {
    // obj is null whenever sending or parsing failed, so the cast yields null and the
    // internet-error alert is chosen.
    CheckoutResponse paymentResp = (CheckoutResponse) obj;

    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }

    LiveEasyUtil.markStartTime();

    AlertDialog dialog = null;

    // Code 0 opens the checkout page and returns before any alert; -1 and -2 show alerts with
    // title id 0; any other code returns without a dialog, so dialog.show runs only after one of
    // the three alert branches.
    if (paymentResp == null) {
      dialog = LiveEasyUtil.createAlertDialogWithTitle(
          addCard,
          R.string.error,
          R.string.msg_internet_error,
          R.string.ok);
    } else if (paymentResp.resultCode == 0) {
      addCard.loadCheckoutUrl(paymentResp.getCheckoutUrl());
      return;
    } else if (paymentResp.resultCode == -1) {
      dialog = LiveEasyUtil.createAlertDialogWithTitle(
          addCard,
          0,
          R.string.invalid_app_id,
          R.string.ok);
    } else if (paymentResp.resultCode == -2) {
      dialog = LiveEasyUtil.createAlertDialogWithTitle(
          addCard,
          0,
          R.string.invalid_session_id,
          R.string.ok);
    } else {
      return;
    }

    dialog.show();
  }

  /**
   * addCard is both the context for the dialogs and the screen that receives the checkout URL.
   */
  public AddCardTokenizeTask(AddCard addCard) {
    this.addCard = addCard;
  }

  @Override
  public void onPreExecute() {
    // Runs on the UI thread before doInBackground; onPostExecute dismisses this dialog and clears
    // the field.
    progressDialog = ProgressDialog.show(addCard,
        addCard.getText(R.string.msg_loading_title),
        addCard.getText(R.string.msg_loading_login));
  }
}
