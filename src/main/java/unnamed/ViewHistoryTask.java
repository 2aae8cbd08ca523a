/*
 * Fetches a member's bill-payment history off the UI thread and hands it to a callback.
 * doInBackground sends its two parameters, plus member id and language, to the site's
 * BillPaymentServlet. It then parses the XML reply with BillsXmlHandler, which writes into the
 * task's bills, loginStatus, chStatus and errorMessage fields. onPostExecute reads those fields,
 * dismisses the progress dialog that onPreExecute showed, and either calls the listener or shows
 * an alert.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderHistoryObject;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ViewHistoryTask extends AsyncTask<String, Void, Boolean> {

	private static final String TAG = "ViewHistoryTask";
	private static final String HTTP_TAG = "HttpClient";

	public ArrayList<ClubFoodOrderHistoryObject> bills;
	public String loginStatus;
	public String chStatus;
	public String errorMessage;

	@Override
	public void onPreExecute() {
		progressDialog = ProgressDialog.show(context, context
				.getText(R.string.msg_loading_title),
				context.getText(R.string.msg_loading_login));
	}

	@Override
	public Boolean doInBackground(String... params) {
		try {
			Map<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("s_id", params[0]);
			urlParams.put("date", params[1]);
			urlParams.put("mem_id", LoginSession.memberId);
			urlParams.put("lang", LiveEasyUtil.getLangCode());

			// The shared client is built once, on first use; if construction throws, client stays
			// null, the get below throws, xml remains null and the method returns false.
			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e(HTTP_TAG, e.getClass().getSimpleName() + ": ", e);
				}
			}

			AppConfig.getMobileBaseUrl();
			String billPaymentUrl = AppConfig.getMobileBaseUrl()
					+ LoginSession.siteCode + "/BillPaymentServlet";
			String xml = null;
			try {
				byte[] commandBytes = billPaymentUrl.getBytes("UTF-8");
				String url = new String(commandBytes, "UTF-8");

				xml = HttpClientHolder.client.get(url, urlParams);
			} catch (Exception ex) {
				Log.e(HTTP_TAG, "Exception in getHttps: ", ex);
			}

			if (!Util.isBlank(xml)) {
				BillsXmlHandler billsXmlHandler = new BillsXmlHandler();
				if (!Util.isBlank(xml)) {
					try {
						XMLReader xr = LiveEasyUtil.newXmlReader();
						xr.setContentHandler(billsXmlHandler);
						xr.parse(new InputSource(new StringReader(xml)));
					} catch (Exception ex) {
						Log.e(TAG, "parseXml, Exception: ", ex);
						return null;
					}
				}

				// Status "1" is success. Any other value equal to the LOGOUT ordinal records a
				// global logout, and a non-numeric value throws into the outer catch, giving null.
				if (loginStatus.equalsIgnoreCase("1")) {
					return true;
				} else if (Integer.parseInt(loginStatus) == LoginSession.LoginStatus.LOGOUT
						.ordinal()) {
					LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
				}
			}
			return false;
		} catch (Exception ex) {
			Log.e(TAG, "doInBackground, Exception: ", ex);
			return null;
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
		if (progressDialog != null && !((Activity) context).isDestroyed()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// A finishing activity gets neither an alert nor a listener callback.
		if (((Activity) context).isFinishing()) {
			return;
		}
		
		AlertDialog alertDialog;
		// A server error message wins whenever chStatus is not SUCCESS's name, even if result is
		// true; otherwise false or null shows the generic internet-error alert.
		if (!LoginSession.LoginStatus.SUCCESS.toString().equals(chStatus)
				&& errorMessage != null) {
			alertDialog = LiveEasyUtil.createAlertDialog(context,
					errorMessage, R.string.ok);
		} else if (Boolean.TRUE.equals(result)) {
			LiveEasyUtil.markStartTime();
			listener.onHistoryLoaded(bills);
			return;
		} else {
			alertDialog = LiveEasyUtil.createAlertDialogWithTitle(context,
					R.string.error, R.string.msg_internet_error,
					R.string.ok);
		}
		alertDialog.show();
	}

	public Context context;
	public ProgressDialog progressDialog;
	public OrderHistoryCallback listener;

	public ViewHistoryTask(Context context, OrderHistoryCallback listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * SAX handler that writes parsed values straight into the enclosing task's fields, storing
	 * each element's text when that element ends.
	 */
	public class BillsXmlHandler extends DefaultHandler {
		// text of the current element, gathered across characters calls
		public final StringBuilder chars = new StringBuilder();

		@Override
		public void characters(char[] ch, int start, int length) {
			chars.append(ch, start, length);
		}

		public void storeText(String str) {

			// Each flag is cleared once its value is stored, so enclosing end tags such as bill
			// find no flag set and store nothing. Example: <trax_amount> 12.50 </trax_amount> sets
			// flags[3], stores 12.5 on currentBill, then resets flags[3].
			if (flags[0]) {
				UiHelper.concat("login_status:", str);
				loginStatus = str;
				flags[0] = false;
			} else if (flags[1]) {
				UiHelper.concat("ch_status:", str);
				chStatus = str;
				flags[1] = false;
			} else if (flags[5]) {
				errorMessage = str;
				flags[5] = false;
			}

			if (flags[2]) {
				UiHelper.concat("trax_date:", str);
				currentBill.setTraxDate(str);
				flags[2] = false;
			} else if (flags[3]) {
				UiHelper.concat("trax_amount:", str);
				currentBill.setTraxAmount(Double.parseDouble(str));
				flags[3] = false;
			} else if (flags[4]) {
				UiHelper.concat("payment_status", str);
				currentBill.setStatusStr(str);
				flags[4] = false;
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			storeText(chars.toString().trim());
			chars.setLength(0);
			// currentBill is added on its own end tag, after its child fields were stored; bills
			// must already exist from a preceding bills element.
			if ("bill".equals(localName)) {
				bills.add(currentBill);
			}
		}

		@Override
		public void startDocument() {
			flags = new boolean[6];
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) {
			// Resetting here drops text gathered between tags, so it is not stored with this
			// element's value.
			chars.setLength(0);
			if ("bills".equals(localName)) {
				bills = new ArrayList<ClubFoodOrderHistoryObject>();
			} else if ("bill".equals(localName)) {
				currentBill = new ClubFoodOrderHistoryObject();
			}

			if ("login_status".equals(localName)) {
				flags[0] = true;
			} else if ("ch_status".equals(localName)) {
				flags[1] = true;
			} else if ("trax_date".equals(localName)) {
				flags[2] = true;
			} else if ("trax_amount".equals(localName)) {
				flags[3] = true;
			} else if ("payment_status".equals(localName)) {
				flags[4] = true;
			} else if ("error_message".equals(localName)) {
				flags[5] = true;
			}
		}

		/**
		 * Index 0 login_status, 1 ch_status, 2 trax_date, 3 trax_amount, 4 payment_status, 5
		 * error_message; set by startElement, consumed by storeText.
		 */
		public boolean[] flags;
		public ClubFoodOrderHistoryObject currentBill;
	}
}
