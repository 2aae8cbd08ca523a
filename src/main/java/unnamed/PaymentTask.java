/*
 * Creates a payment for the wallet screen in the background and reacts to the outcome on the UI
 * thread. doInBackground sends a session id, a booking id and the language code as a GET to the
 * site's payment-create endpoint through the shared HttpClientHolder client, then parses the JSON
 * reply into a PaymentResult. It returns null on any failure. onPostExecute closes the loading
 * dialog and then either hands the result to the wallet to start payment or shows an alert chosen
 * by the return code.
 */
package unnamed;

import android.annotation.SuppressLint;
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

public class PaymentTask extends AsyncTask<String, Void, PaymentResult> {
	public final MyWalletView wallet;
	public ProgressDialog progressDialog;

	public PaymentTask(final MyWalletView wallet) {
		this.wallet = wallet;
	}

	@Override
	public void onPreExecute() {
		// Shown on the UI thread before the background work; onPostExecute dismisses it unless the
		// screen is destroyed.
		progressDialog = ProgressDialog.show(wallet, wallet.getText(R.string.msg_loading_title), wallet.getText(R.string.msg_loading_login));
	}

	@SuppressLint("LongLogTag")
	@Override
	public PaymentResult doInBackground(String... params) {
		PaymentResult paymentResult = null;
		try {
			Map<String, String> map = new HashMap<>();
			map.put("s_id", params[0]);
			map.put("lang", LiveEasyUtil.getLangCode());
			map.put("booking_id", params[1]);

			String request = "s_id=" + params[0] + "&lang=" +
					LiveEasyUtil.getLangCode() + "&booking_id=" + params[1];

			ObjectMapper mapper = new ObjectMapper();
			mapper.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
			AppConfig.getBaseUrl();
			// The endpoint is built at call time from the configured base URL and the current
			// LoginSession.siteCode.
			String url = AppConfig.getBaseUrl() + "/mobile/" + LoginSession.siteCode + "/octopus/payment/create";
			// The shared client is created on first use only. If creation throws, client stays
			// null, the get below throws, that error is logged, and resJson stays null.
			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			String resJson = null;
			try {
				url = new String(url.getBytes("UTF-8"), "UTF-8");
				resJson = HttpClientHolder.client.get(url, map);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in getHttps: ", e);
			}

			// A null or blank reply returns null, which onPostExecute reports as an internet
			// error.
			if (Util.isBlank(resJson)) {
				return paymentResult;
			}
			Util.isBlank(resJson);
			// A reply that is not valid JSON throws here, and the outer catch turns it into a null
			// result.
			JSONObject jsonObj = new JSONObject(resJson);
			paymentResult = new PaymentResult(jsonObj);
		} catch (Exception e) {
			Log.e("OctopusCreatePaymentTask", "doInBackground, Exception: ", e);
		}
		return paymentResult;
	}

	@SuppressLint("LongLogTag")
	@Override
	public void onPostExecute(PaymentResult result) {
		// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
		if (null != progressDialog && (null == wallet || !wallet.isDestroyed())) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// Nothing else is touched once the wallet screen is finishing.
		if (null == wallet || !wallet.isFinishing()) {
			System.out.println("jsonObj" + result);
			if (result != null) {
				try {
					// Codes 0 and -10 both start the payment and -11 to -14 each show their own
					// message; any other code, for example -5, shows the failure dialog.
					switch (result.rtnCode) {
						case 0:
						case -10:
							System.out.println("jsonObj.getRtn_code" + result.rtnCode);
							wallet.startOctopusPayment(result);
							break;
						case -11:
							LiveEasyUtil.createAlertDialogWithTitle(wallet, 0, R.string.payment_failed, R.string.ok).show();
							break;
						case -12:
							LiveEasyUtil.createAlertDialogWithTitle(wallet, 0, R.string.payment_cancelled, R.string.ok).show();
							break;
						case -13:
							LiveEasyUtil.createAlertDialogWithTitle(wallet, 0, R.string.payment_timeout, R.string.ok).show();
							break;
						case -14:
							LiveEasyUtil.createAlertDialogWithTitle(wallet, 0, R.string.payment_completed, R.string.ok).show();
							break;
						default:
							showFailureDialog();
							break;
					}
				} catch (Exception e) {
					Log.e("OctopusCreatePaymentTask", "Exception: " + e);
					showFailureDialog();
				}

			} else {
				Log.e("OctopusCreatePaymentTask", "JSONObject is null");
				LiveEasyUtil.createAlertDialogWithTitle(wallet, R.string.error, R.string.msg_internet_error, R.string.ok).show();
			}
		}
	}

	/**
	 * The dialog cannot be cancelled by back or an outside touch, so it closes only through its OK
	 * button.
	 */
	public final void showFailureDialog() {
		AlertDialog failureDialog = new AlertDialog.Builder(wallet).create();
		failureDialog.setCancelable(false);
		failureDialog.setMessage(wallet.getText(R.string.payment_failed));
		failureDialog.setButton(AlertDialog.BUTTON_POSITIVE, wallet.getText(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialogInterface,
													final int i) {
				dialogInterface.cancel();
			}
		});
		failureDialog.show();
	}
}
