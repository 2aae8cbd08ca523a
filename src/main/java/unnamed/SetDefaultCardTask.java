/*
 * Asks the server to make one card the default and updates the card screen from the reply.
 * doInBackground signs a request made of the session id, app id 1 and the card id from params[0].
 * It posts that request with the signature added and returns the parsed reply, or null on any
 * failure. onPostExecute dismisses the progress dialog and maps the reply's rtn_code either to
 * toggling the default on the screen or to an error dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.wallet.CardDetail;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetDefaultCardTask extends AsyncTask<String, Integer, JSONObject> {

    /**
     * The card screen that hosts the dialogs and receives toggleDefault on success.
     */
    public final CardDetail cardDetail;
    public ProgressDialog progressDialog;

    public SetDefaultCardTask(CardDetail cardDetail) {
        this.cardDetail = cardDetail;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(cardDetail
                , cardDetail.getText(R.string.msg_loading_title)
                , cardDetail.getText(R.string.msg_loading_login));
    }

    @Override
    public JSONObject doInBackground(String... params) {
        try {

            String cardId = params[0];
            String json;

            Map<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("session_id", LoginSession.sessionId);
            dataHashMap.put("app_id", 1);
            // Integer.parseInt throws on a non-numeric id; the outer catch then returns null, and
            // the internet error dialog appears.
            dataHashMap.put("card_id", Integer.parseInt(cardId));

/*
* DataHashMap to Json String
*/
            ObjectMapper objectMapper = new ObjectMapper();
            // Sorting map entries by key makes the serialized text independent of HashMap order,
            // so the signed string always lists app_id, card_id and session_id in that order.
            objectMapper.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
            String rawRequestJson;
            try {
                rawRequestJson = objectMapper.writeValueAsString(dataHashMap);
            } catch (JsonProcessingException e) {
                Log.e("SetDefaultCardTask", "JsonProcessingException: ", e);
                return null;
            }
/*
 * Json Signature
 */
            String signature;
            try {
                // The signature is sha256 over the sorted JSON, which has no signature field yet;
                // if hashing throws, an empty signature is sent instead.
                signature = ClassHierarchy.sha256(rawRequestJson);
            } catch (Exception e) {
                System.out.println("sha256 exception");
                signature = "";
            }
            // The map is rebuilt with the signature added; because the same sorting applies, the
            // posted body lists the signed fields first and signature last.
            dataHashMap.clear();
            dataHashMap.put("app_id", 1);
            dataHashMap.put("card_id", Integer.parseInt(cardId));
            dataHashMap.put("session_id", LoginSession.sessionId);
            dataHashMap.put("signature", signature);

            try {
                json = objectMapper.writeValueAsString(dataHashMap);
            } catch (JsonProcessingException e) {
                Log.e("SetDefaultCardTask", "JsonProcessingException: ", e);
                return null;
            }
            String pathCardId = "card_id=" + cardId;
            String pathSessionId = "session_id=" + LoginSession.sessionId;
            String pathSignature = "signature=" + signature;

            HttpUtil httpUtil = null;
            try {
                // The client is created once in HttpClientHolder and reused by later requests.
                if (HttpClientHolder.client == null) {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                }
                httpUtil = HttpClientHolder.client;
            } catch (Exception e) {
                Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
            }

            String postJson = null;
            try {
                postJson = httpUtil.post(AppConfig.getSecureBaseUrl() + "/ks_pgw/card/setDefault", json);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
            }
            String responseMessage = "SetDefaultCardTask json: " + postJson;

            // A blank or failed response returns null; any other body must parse as JSON, or the
            // outer catch returns null.
            if (Util.isBlank(postJson)) {
                return null;
            }

            if (Util.isBlank(postJson)) {

                return null;
            } else {
                return new JSONObject(postJson);
            }
        } catch (Exception e) {
            Log.e("SetDefaultCardTask", "doInBackground, Exception: ", e);
            return null;
        }
    }

    @Override
    public void onPostExecute(JSONObject input) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (cardDetail == null || !cardDetail.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // The dialog is dismissed first, so a finishing screen is left with no spinner and no
        // result dialog.
        if (cardDetail != null && cardDetail.isFinishing()) {
            return;
        }

        if (input != null) {
            try {//0 = success, -1 = invalid app id, -2 = invalid session id, -3 = invalid card id
                // A missing rtn_code throws JSONException and ends in the generic failure dialog,
                // as does any code other than 0, -1, -2 or -3.
                if (input.getInt("rtn_code") == 0) {
                    cardDetail.toggleDefault();
                } else if (input.getInt("rtn_code") == -1) {
                    LiveEasyUtil.createAlertDialogWithTitle(this.cardDetail, 0, R.string.invalid_app_id, R.string.ok).show();
                } else if (input.getInt("rtn_code") == -2) {
                    LiveEasyUtil.createAlertDialogWithTitle(this.cardDetail, 0, R.string.invalid_session_id, R.string.ok).show();
                } else if (input.getInt("rtn_code") == -3) {
                    LiveEasyUtil.createAlertDialogWithTitle(this.cardDetail, 0, R.string.invalid_card_id, R.string.ok).show();
                } else {
                    showSetDefaultFailedDialog();
                }
            } catch (JSONException ex) {
                Log.e("SetDefaultCardTask", "update  from server, JSONException: " + ex);
                showSetDefaultFailedDialog();
            } catch (Exception e) {
                Log.e("SetDefaultCardTask", "Exception: " + e);
                showSetDefaultFailedDialog();
            }
        } else {
            Log.e("SetDefaultCardTask", "JSONObject is null");
            // A null reply covers network failures, non-numeric card ids and unparseable responses
            // alike, and all of them show as an internet error.
            LiveEasyUtil.createAlertDialogWithTitle(this.cardDetail, R.string.error, R.string.msg_internet_error, R.string.ok).show();
        }
    }

    public final void showSetDefaultFailedDialog() {
        // The dialog is non-cancelable, so only its OK button, which cancels it, closes it.
        AlertDialog alertDialog = new AlertDialog.Builder(this.cardDetail).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage(cardDetail.getText(R.string.set_default_failed));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, this.cardDetail.getText(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

}
