/*
 * Sends a request to mark one card inactive and shows the result on the card detail screen. The
 * background step builds a parameter map and signs its key-sorted JSON with SHA-256. It then posts
 * the same fields plus the signature through an HTTPS client kept in static fields. A progress
 * dialog covers the request, and afterwards the returned rtn_code either opens the wallet or shows
 * one of several error dialogs. Any failure in the background step gives a null result, which
 * shows a connection error.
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

public class DeleteCardTask extends AsyncTask<String, Void, JSONObject> {
    /**
     * Context for every dialog and string lookup here, and the target of openMyWallet on success.
     */
    public final CardDetail cardDetail;
    /**
     * Set in onPreExecute and cleared to null once it is dismissed in onPostExecute.
     */
    public ProgressDialog progressDialog;

    public DeleteCardTask(CardDetail cardDetail) {
        this.cardDetail = cardDetail;
    }

    @Override
    public void onPreExecute() {
        // Shown on the UI thread before the request starts. It is dismissed in onPostExecute
        // unless the screen is destroyed.
        this.progressDialog = ProgressDialog.show(cardDetail, cardDetail.getText(R.string.msg_loading_title), cardDetail.getText(R.string.msg_loading_login));
    }

    @Override
    public JSONObject doInBackground(String... cardIdList) {
        ObjectMapper objectMapper = null;
        try {
            Log.e("DEV_TEST", "IDX 0" + cardIdList[0]);
            // Only the first argument is used, so "42" becomes {42}. A non-numeric id or an empty
            // argument list throws, and the outer catch turns that into a null result.
            int[] cardIdListInt = new int[]{Integer.parseInt(cardIdList[0])};
            int[] cardIdListTemp = new int[cardIdListInt.length];
            for (int i = 0; i < cardIdListTemp.length; i++)
                cardIdListTemp[i] = cardIdListInt[i];

            Map<String, Object> data = new HashMap<>();
            data.put("session_id", LoginSession.sessionId);
            data.put("app_id", 1);
            data.put("card_id_list", cardIdListTemp);

            objectMapper = new ObjectMapper(null, null, null);
            // Sorting keys makes the JSON text independent of HashMap order, so the hashed string
            // is reproducible: app_id, card_id_list, session_id.
            objectMapper.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
            String rawRequestJson;
            try {
                rawRequestJson = objectMapper.writeValueAsString(data);
            } catch (JsonProcessingException e) {
                Log.e("DeleteCardTask", "JsonProcessingException: ", e);
                return null;
            }
            String signature = "";
            try {
                // The hash covers the request without the signature field. A failure here is only
                // printed, and the request still goes out with the starting value.
                signature = ClassHierarchy.sha256(rawRequestJson);
            } catch (Exception ex) {
                System.out.println("sha256 exception");
            }
            // A fresh map carries the same three fields plus signature, which key sorting writes
            // last.
            data = new HashMap<>();
            data.put("app_id", 1);
            data.put("card_id_list", cardIdListTemp);
            data.put("session_id", LoginSession.sessionId);
            data.put("signature", signature);

            String requestJson;
            try {
                requestJson = objectMapper.writeValueAsString(data);
            } catch (JsonProcessingException e) {
                Log.e("DeleteCardTask", "JsonProcessingException: ", e);
                return null;
            }

            String cardIdListParam = "card_id_list=" + cardIdListTemp;
            String sessionIdParam = "session_id=" + LoginSession.sessionId;
            String signatureParam = "signature=" + signature;

            // Lazily create the shared HTTPS client
            if (HttpClientHolder.client == null) {
                // The client is created once and reused by later tasks through the static holder.
                // If creation fails, the error is logged, the post below throws, and its catch
                // leaves json null.
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String url = String.format("%s%s", AppConfig.getBaseUrl(), "/ks_pgw/card/inactive");
            String json = null;

            try {
                // Any exception from the post is logged and leaves json null, so this method
                // returns null.
                json = HttpClientHolder.client.post(url, requestJson);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
            }
            String jsonLog = "DeleteCardTask json: " + json;
            // A blank or missing body returns null. A body that is not valid JSON throws, and the
            // outer catch returns null.
            if (!Util.isBlank(json)) {
                if (!Util.isBlank(json)) {
                    JSONObject jsonObj = new JSONObject(json);
                    return jsonObj;
                }
            }
        } catch (Exception e) {
            Log.e("DeleteCardTask", "doInBackground, Exception: ", e);
            return null;
        }
        return null;
    }

    @Override
    public void onPostExecute(JSONObject jsonObject) {
        // The dismissal is skipped once the screen is destroyed.
        if (progressDialog != null && !cardDetail.isDestroyed()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // The rest of the UI is touched only while the screen is not finishing.
        if (cardDetail == null || !cardDetail.isFinishing()) {
            if (jsonObject != null) {
                try {
                    // rtn_code 0 opens the wallet, and -1 to -4 each map to their own message. Any
                    // other code, or a missing rtn_code (JSONException), shows the generic
                    // delete-failed dialog.
                    if (jsonObject.getInt("rtn_code") == 0)
                        cardDetail.openMyWallet();
                    else if (jsonObject.getInt("rtn_code") == -1)
                        LiveEasyUtil.createAlertDialogWithTitle(cardDetail, 0, R.string.invalid_app_id, R.string.ok)
                                .show();
                    else if (jsonObject.getInt("rtn_code") == -2)
                        LiveEasyUtil.createAlertDialogWithTitle(cardDetail, 0, R.string.invalid_session_id, R.string.ok)
                                .show();
                    else if (jsonObject.getInt("rtn_code") == -3)
                        LiveEasyUtil.createAlertDialogWithTitle(cardDetail, 0, R.string.invalid_card_id, R.string.ok)
                                .show();
                    else if (jsonObject.getInt("rtn_code") == -4)
                        LiveEasyUtil.createAlertDialogWithTitle(cardDetail, 0, R.string.invalid_card_id_list, R.string.ok)
                                .show();
                    else
                        showDeleteFailedDialog();
                } catch (JSONException e) {
                    Log.e("DeleteCardTask", "update  from server, JSONException: " + e);
                    showDeleteFailedDialog();
                } catch (Exception e) {
                    Log.e("DeleteCardTask", "Exception: " + e);
                    showDeleteFailedDialog();
                }
            } else {
                // Null comes from any background failure, so the user sees the general connection
                // error.
                Log.e("DeleteCardTask", "JSONObject is null");
                LiveEasyUtil.createAlertDialogWithTitle(cardDetail, R.string.error, R.string.msg_internet_error, R.string.ok)
                        .show();
            }
        }
    }

    /**
     * Non-cancelable dialog whose only button closes it, leaving the user on the card screen.
     */
    public final void showDeleteFailedDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(cardDetail).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage(cardDetail.getText(R.string.delete_card_failed));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, cardDetail.getText(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
