/*
 * Background task that asks the server for a booking's Octopus payment enquiry and reacts on the
 * wallet screen. onPreExecute shows a loading dialog. doInBackground sends the session id,
 * language code and booking id through the shared HTTPS client, creating the client on first use,
 * and parses the reply into an OctopusPaymentRecord. onPostExecute closes the dialog and, for
 * result code 0, opens the booking when status is SUCCESS or shows a payment-failed alert
 * otherwise. With no record it shows an internet-error alert.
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

import org.json.JSONObject;

public class OctopusPaymentRecordTask extends AsyncTask {

    public ProgressDialog progressDialog;
    public final MyWalletView view;

    public OctopusPaymentRecordTask(MyWalletView view) {
        super();
        this.view = view;
    }

    @Override
    public void onPreExecute() {

        progressDialog = ProgressDialog.show(
                view,
                view.getText(R.string.msg_loading_title),
                view.getText(R.string.msg_loading_login)
        );

    }

    @Override
    public Object doInBackground(Object[] args) {
        // Copying into a String[] accepts an Object[] holding strings; params[0] is the session id
        // and params[1] the booking id, and a short array or a non-string element ends in the
        // outer catch.
        String[] params = java.util.Arrays.copyOf(args, args.length, String[].class);

        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("s_id", params[0]);
            map.put("lang", LiveEasyUtil.getLangCode());
            map.put("booking_id", params[1]);

            final ObjectMapper objectMapper = new ObjectMapper();
            final SerializationFeature feature = SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS;
            objectMapper.configure(feature, true);

            AppConfig.getBaseUrl();

            // Lazily set up the shared HTTPS client
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String url = AppConfig.getBaseUrl() + "/mobile/" + LoginSession.siteCode + "/octopus/payment/enquiry";

            String json = null;

            try {
                // If client creation failed above, this call throws on the null client; the catch
                // logs it and json stays null.
                json = HttpClientHolder.client.get(new String(url.getBytes("UTF-8"), "UTF-8"), map);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            // A blank or missing reply returns null, which onPostExecute reports as an internet
            // error.
            if (!Util.isBlank(json)) {
                Util.isBlank(json);
            } else {
                return null;
            }

            // A malformed reply throws here and is caught below, also giving null.
            final JSONObject responseJson = new JSONObject(json);
            OctopusPaymentRecord record = new OctopusPaymentRecord(responseJson);
            return record;

        } catch (Exception e) {
            Log.e("OctopusPaymentRecordTask", "doInBackground, Exception: ", e);
        }

        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        OctopusPaymentRecord record = (OctopusPaymentRecord) o;

        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if(progressDialog != null && (view == null || !view.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // No further UI work is done for a view that is already finishing.
        if(view != null && view.isFinishing()) {
            return;
        }

        if(record != null) {
            try {
                // Only result code 0 is acted on; any other code closes the loading dialog without
                // showing another one.
                if(record.resultCode == 0) {
                    // A null status throws here and, like any other error in this block, leads to
                    // the payment-failed dialog.
                    if(record.status.equals("SUCCESS")) {
                        view.openBookingAfterPay();
                    } else {
                        showPaymentFailedDialog();
                    }
                }
            } catch (Exception e) {
                Log.e("OctopusPaymentRecordTask", "Exception: " + e);
                showPaymentFailedDialog();
            }
        } else {
            Log.e("OctopusPaymentRecordTask", "JSONObject is null");
            LiveEasyUtil.createAlertDialogWithTitle(view, R.string.error, R.string.msg_internet_error, R.string.ok).show();
        }

    }

    /**
     * Builds an alert that back presses cannot dismiss, so its OK button, which cancels it, is the
     * only way out.
     */
    public final void showPaymentFailedDialog() {

        AlertDialog alert = new AlertDialog.Builder(view)
                .create();

        alert.setCancelable(false);

        alert.setMessage(view.getText(R.string.payment_failed));

        alert.setButton(DialogInterface.BUTTON_POSITIVE, view.getText(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alert.show();
    }
}
