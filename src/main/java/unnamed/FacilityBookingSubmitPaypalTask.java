/*
 * Background task that submits a facility booking's payment to the server and waits for its
 * payment status. doInBackground sends the booking id, the payment id and the language to a
 * per-site servlet, and a PaymentStatusHandler parses each XML reply straight into this task's
 * status fields. It polls every 40 seconds until a reply arrives with a non-blank paypal_status.
 * Then onPostExecute, on the main thread, deletes the locally stored payment, dismisses the
 * progress dialog and passes the status and error message to the callback.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.club.food.object.PayPalClubPayment;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class FacilityBookingSubmitPaypalTask extends AsyncTask {
	
	public final Context context;
	/**
	 * Created only when a callback is given; onPostExecute dismisses it if set.
	 */
	public ProgressDialog progressDialog;
	public StringPairCallback callback;

    // PAYPAL
    public PayPalClubPayment payment;

    /**
     * Written by PaymentStatusHandler while parsing on the background thread and read in
     * onPostExecute; they keep their values between polling attempts.
     */
    public String loginStatus, chStatus, paypalStatus, errorMessage;
	
	public FacilityBookingSubmitPaypalTask(Context context, StringPairCallback callback, PayPalClubPayment payment) {
		this.context = context;
		this.callback = callback;

        this.payment = payment;
	}

	@Override
	public void onPreExecute() {
		if (callback != null) {
			progressDialog = ProgressDialog.show(context,
					context.getText(R.string.msg_loading_title),
					context.getText(R.string.f_b_loading_submit_auth));
		}
	}

	@Override
	public Object doInBackground(Object... params) {
        // Every param must be a String or the copy throws; args[0] is the booking id.
        String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
        Map<String, String> param = new HashMap<String, String>();
        param.put("booking_id", args[0]);
        param.put("payment_id", payment.getPayment_sid());
        param.put("lang", LiveEasyUtil.getLangCode());

        // A blank reply leaves paypalStatus unchanged, a parse failure sets it to "", and a
        // failure outside the inner try blocks sets it to "0" with a non-blank return, which ends
        // the loop. Example: an empty first reply waits 40 000 ms and asks again.
        String result = postPaymentRequest(param);
        // retry until the server reports a PayPal status
        while (Util.isBlank(result) || Util.isBlank(paypalStatus)){
            Log.e("FacilityBookingSubmitPaypalTask", "sleep 40s for waiting sync with server (" + payment.getRef_id() + ")");
            SystemClock.sleep(1000 * 40);
            result = postPaymentRequest(param);
        }
		return paypalStatus;
	}

    public final String postPaymentRequest(Map<String, String> param) {
        try {
            // The client is shared through HttpClientHolder and built on first use; if
            // construction throws, client stays null, the get below fails inside its own try and
            // ret stays null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();

                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String ret = null;
            AppConfig.getBaseUrl();
            String domain = AppConfig.getBaseUrl() + "/mobile/" + payment.getSiteCode() + "/PayingFacilityServlet";

            try {
                String url = new String(domain.getBytes("UTF-8"), "UTF-8");
                ret = HttpClientHolder.client.get(url, param);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: " , e);
            }
            String msg = "domain: " + domain + param;
            if (!Util.isBlank(ret)) {
                DefaultHandler dh;
                // A new handler is used for each reply; as an inner class it stores parsed values
                // directly in this task's fields.
                dh = new PaymentStatusHandler();
                try {
                    XMLReader xr = LiveEasyUtil.newXmlReader();
                    xr.setContentHandler(dh);
                    xr.parse(new InputSource(new StringReader(ret)));
                } catch (Exception e) {
                    Log.e("FacilityBookingSubmitPaypalTask", "parseXml, Exception: ", e);
                    // An unparsable reply clears the status so the polling loop asks again.
                    paypalStatus = "";
                }
            }
            msg = "FacilityBookingSubmitPaypalTask response: " + ret;

            return ret;
        } catch (Exception e) {
            Log.e("FacilityBookingSubmitPaypalTask", "doInBackground, Exception: ", e);
            paypalStatus = "0";
            return "exception";
        }
    }
	
	@Override
	public void onPostExecute(Object result) {
        // The stored payment is removed by its ref id whatever the status was.
        PaypalPaymentDao dao = new PaypalPaymentDao(context, 3);
        dao.deletePayment(payment.getRef_id());
        dao.database.close();
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (context == null || !((Activity) context).isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // The callback is skipped while the activity is finishing.
        if (context == null || !((Activity) context).isFinishing()) {
			LiveEasyUtil.markStartTime();

            if (callback != null) {
                // errorMessage stays null when no reply had an error_message element.
                callback.onPair(paypalStatus, errorMessage);
			}
        }
	}


    // XML Hangling

    public class PaymentStatusHandler extends DefaultHandler {
        /*
         * Reads the login_status, ch_status, paypal_status and error_message elements.
         */

        private static final int TAG_LOGIN_STATUS = 0;
        private static final int TAG_CH_STATUS = 1;
        private static final int TAG_PAYPAL_STATUS = 2;
        private static final int TAG_ERROR_MESSAGE = 3;

        // set when the matching element starts, cleared once its text is read
        public boolean[] inAttribute;

        // text of the current element, gathered across characters calls
        private final StringBuilder text = new StringBuilder();

        public PaymentStatusHandler() {
            super();
        }

        // ===========================================================
        // Override Methods
        // ===========================================================
        @Override
        public void startDocument() {
            // The flags are created per document, so the handler must be driven by a parser that
            // calls startDocument before any element.
            inAttribute = new boolean[4];
        }

        @Override
        public void startElement(String namespaceURI, String localName,
                                 String qName, Attributes atts) {
            String msg = "attribute found, qName: " + qName + ", localName: "
                    + localName;

            // Clearing the buffer at every element start means an element's value is only the text
            // after its last child.
            text.setLength(0);
            if ("login_status".equals(localName))
                inAttribute[TAG_LOGIN_STATUS] = true;
            else if ("ch_status".equals(localName))
                inAttribute[TAG_CH_STATUS] = true;
            else if ("paypal_status".equals(localName))
                inAttribute[TAG_PAYPAL_STATUS] = true;
            else if ("error_message".equals(localName))
                inAttribute[TAG_ERROR_MESSAGE] = true;
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // SAX may deliver one element's text in several chunks. They are gathered here and
            // stored in endElement.
            text.append(ch, start, length);
        }

        @Override
        public void endElement(String namespaceURI, String localName,
                               String qName) {
            String value = text.toString().trim();
            text.setLength(0);

            // Per end tag only the first set flag in this order is stored and cleared. Example:
            // <paypal_status> 1 </paypal_status> gathers " 1 ", stores "1" in paypalStatus and
            // clears its flag.
            if (inAttribute[TAG_LOGIN_STATUS]) {
                UiHelper.concatDiscard("login_status:", value);
                loginStatus = value;
                inAttribute[TAG_LOGIN_STATUS] = false;
            }
            else if (inAttribute[TAG_CH_STATUS]) {
                UiHelper.concatDiscard("ch_status:", value);
                chStatus = value;
                inAttribute[TAG_CH_STATUS] = false;
            }
            else if (inAttribute[TAG_PAYPAL_STATUS]) {
                UiHelper.concatDiscard("paypal_status:", value);
                paypalStatus = value;
                inAttribute[TAG_PAYPAL_STATUS] = false;
            }
            else if (inAttribute[TAG_ERROR_MESSAGE]) {
                UiHelper.concatDiscard("error_message:", value);
                errorMessage = value;
                inAttribute[TAG_ERROR_MESSAGE] = false;
            }

        }

    }
	
}
