/*
 * Fetches the card list in the background: it builds a JSON request holding the login session id,
 * signs it with a SHA-256 digest and posts it over HTTPS, then parses the reply into a CardInfo. A
 * progress dialog is shown before the work starts. That dialog is dismissed before the result,
 * which may be null, is handed to the callback.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;


import org.json.JSONException;
import org.json.JSONObject;

public class CardListTask extends AsyncTask<String, Integer, CardInfo> {

    public ProgressDialog progressDialog;
    public Context context;
    public CardListCallback callback;

    public CardListTask(Context context, CardListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(context, context.getText(R.string.msg_loading_title), context.getText(R.string.msg_loading_login));
    }

    @Override
    public CardInfo doInBackground(String... args) {
        CardInfo cardInfo = null;
        try {
            String signature = "";
            // The digest is taken over this form, with app_id first and no signature field; the
            // body actually sent reorders the fields and adds the signature, so a field change
            // must be made in both strings.
            String requestJson = "{\"app_id\":1,\"session_id\":" + "\"" + LoginSession.sessionId + "\"" + "}";
            try {
                signature = ClassHierarchy.sha256(requestJson);
            } catch(Exception e) {
                // If hashing fails, signature stays empty and the request is still sent.
                System.out.println("sha256 exception");
            }
            requestJson = "{\"session_id\":" + "\"" + LoginSession.sessionId + "\"" + ",\"app_id\":1,\"signature\":" + "\"" + signature + "\"" + "}";

            // Lazily set up the shared HTTPS client
            if (null == HttpClientHolder.client) {
                // The client is created once and reused by later tasks; if setup throws, client
                // stays null, the post below throws, and that exception is logged and leaves
                // result null.
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String path = "/ks_pgw/card/list";
            String url = AppConfig.getSecureBaseUrl() + path;

            String result = null;
            try {
                result = HttpClientHolder.client.post(url, requestJson);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
            }

            // A null or blank reply, or JSON the CardInfo constructor cannot parse, leaves
            // cardInfo null, and that null is what the callback receives.
            if (!Util.isBlank(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    cardInfo = new CardInfo(json);
                } catch (JSONException e) {
                    Log.e("GetCardListTask", "doInBackground, " + result + ", JSONException: ", e);
                }
            } else {
                Log.e("GetCardListTask", "JSONObject is null");
            }
        } catch (Exception e) {
            Log.e("GetCardListTask", "doInBackground, Exception: ", e);
        }
        return cardInfo;
    }

    @Override
    public void onPostExecute(CardInfo cardInfo) {
        // Nulling the field after dismissing keeps a later call from dismissing the same dialog
        // again.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        LiveEasyUtil.markStartTime();
        callback.showCardList(cardInfo);
    }
}
