/*
 * Submits a handover reservation to the server off the main thread while a progress dialog covers
 * the preview screen. onPreExecute shows the dialog. doInBackground turns the reservation's
 * getters into form fields, makes sure the shared HTTP client exists, posts the form and parses
 * the JSON reply. onPostExecute dismisses the dialog and then either logs out, shows a network
 * error, or opens the success screen with a localized message and closes the preview. Logout is
 * signalled through the static LoginStatus.loginSts rather than the return value.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.handover.HandoverReservationPreview;
import com.syralio.liveEasy.handover.HandoverReservationSuccessful;
import com.syralio.liveEasy.handover.object.HandoverReservationObject;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HandoverReservationSubmitTask extends AsyncTask<String, Object, JSONObject> {

    private final HandoverReservationPreview preview;
    private HandoverReservationObject reservation = null;
    private ProgressDialog progressDialog = null;

    public HandoverReservationSubmitTask(HandoverReservationPreview preview, HandoverReservationObject reservation) {
        this.preview = preview;
        this.reservation = reservation;
    }

    @Override
    protected void onPreExecute() {
        // Shown on the main thread before the background work starts, and dismissed only in
        // onPostExecute.
        progressDialog = ProgressDialog.show(preview, preview.getText(R.string.msg_loading_title), preview.getText(R.string.msg_loading_login));
    }

    /**
     * Returns the parsed reply only when its result code equals SUCCESS. Every failure, including
     * exceptions, missing fields and other codes, returns null.
     */
    @Override
    protected JSONObject doInBackground(String[] params) {
        JSONObject jsonObject = null;

        try {
            // Create post parameters
            Map<String, String> postParams = new HashMap<>();
            postParams.put("", params[0]);

            // Add property ID
            postParams.put("property_id", LoginSession.propertyId);

            // Add booking info
            postParams.put("slot_id", String.valueOf(reservation.getSlotId()));
            // For object-typed getters, String.valueOf turns a null into the text "null" instead
            // of throwing, so every field is always posted.
            postParams.put("flat_type", String.valueOf(reservation.getBookingType()));
            postParams.put("owner_name", String.valueOf(reservation.getOwnerName()));
            postParams.put("owner_phone", String.valueOf(reservation.getTelNo()));
            postParams.put("company_name", String.valueOf(reservation.getCompanyName()));
            postParams.put("carreg_mark", String.valueOf(reservation.getCarRegNo()));

            postParams.put("name1", String.valueOf(reservation.getContact1Name()));
            postParams.put("phone1_1", String.valueOf(reservation.getContact1Phone1()));
            postParams.put("phone1_2", String.valueOf(reservation.getContact1Phone2()));
            postParams.put("phone1_3", String.valueOf(reservation.getContact1Phone3()));

            postParams.put("name2", String.valueOf(reservation.getContact2Name()));
            postParams.put("phone2_1", String.valueOf(reservation.getContact2Phone1()));
            postParams.put("phone2_2", String.valueOf(reservation.getContact2Phone2()));
            postParams.put("phone2_3", String.valueOf(reservation.getContact2Phone3()));

            postParams.put("name3", String.valueOf(reservation.getContact3Name()));
            postParams.put("phone3_1", String.valueOf(reservation.getContact3Phone1()));
            postParams.put("phone3_2", String.valueOf(reservation.getContact3Phone2()));
            postParams.put("phone3_3", String.valueOf(reservation.getContact3Phone3()));

            // Add booking date
            postParams.put("book_date", String.valueOf(reservation.getReservationDateCode()));

            // The shared client is created lazily. If creation fails it stays null, postForm below
            // throws, the inner catch logs it, and the task ends with a null result.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            AppConfig.getMobileBaseUrl();
            String url = AppConfig.getMobileBaseUrl() + "liveeasy/ho/ho_submit_booking";
            String response = null;

            try {
                url = new String(url.getBytes("UTF-8"), "UTF-8");
                // Any exception here leaves response null, which the blank check below logs and
                // turns into a null result.
                response = HttpClientHolder.client.postForm(url, postParams);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postHttps: ", e);
            }

            // Util.isBlank handles the null response left by a failed post.
            if (!Util.isBlank(response)) {
                try {
                    JSONObject jsonBody = new JSONObject(response);
                    // The server's numeric result is compared with the enum's ordinal, so this
                    // depends on the declaration order of LoginSession.LoginStatus. A missing
                    // "result" field throws JSONException, which is caught below.
                    if (jsonBody.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        jsonObject = jsonBody;
                    } else if (jsonBody.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                        // Only sets the shared status, and this class never sets it back. The
                        // result stays null, and onPostExecute reads the flag to log out.
                        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                    }
                } catch (JSONException ex) {
                    Log.e("HandoverReservationSubmitTask", "doInBackground, " + response + ", JSONException: ", ex);
                }
            } else {
                Log.e("HandoverReservationSubmitTask", "JSONObject is null");
            }
        } catch (Exception ex) {
            Log.e("HandoverReservationSubmitTask", "doInBackground, Exception: ", ex);
        }

        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (preview == null || !preview.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Everything after the dismissal runs only while the preview is still alive, so no dialog
        // or activity is started from a closing screen.
        if (preview == null || !preview.isFinishing()) {
            // Logout takes precedence over the result, because LOGOUT replies also return null.
            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                LoginBase.contextLogout(preview);
            } else {
                // Null covers network failure, unparsable JSON and any result code other than
                // SUCCESS or LOGOUT, and all of them show the same error dialog.
                if (result == null) {
                    LiveEasyUtil.createAlertDialogWithTitle(preview, R.string.error, R.string.msg_internet_error, R.string.ok).show();
                } else {
                    LiveEasyUtil.markStartTime();

                    // Check login status for result
                    if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                        preview.logout();
                    } else {
                        // Go to BookingSuccessful
                        Intent nextIntent = new Intent(preview, HandoverReservationSuccessful.class);
                        // CLEAR_TOP removes any activities above an existing success screen in the
                        // task rather than stacking another one.
                        nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        String msgKey;
                        // The reply carries one message per language, and the key is picked by the
                        // locale checks in this order.
                        if (LiveEasyUtil.isChinese()) {
                            msgKey = "successMsgZht";
                        } else if (LiveEasyUtil.isSimplifiedChinese()) {
                            msgKey = "successMsgZhs";
                        } else {
                            msgKey = "successMsgEn";
                        }

                        // If the reply lacks the chosen key, the stack trace is printed and the
                        // success screen still opens, without a "msg" extra.
                        try {
                            nextIntent.putExtra("msg", result.getString(msgKey));
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        nextIntent.putExtra("titleStr", preview.getString(R.string.handover));
                        preview.startActivity(nextIntent);
                        // Finishing the preview keeps it out of the back stack after a successful
                        // submit.
                        preview.finish();
                    }
                }
            }
        }
    }
}
