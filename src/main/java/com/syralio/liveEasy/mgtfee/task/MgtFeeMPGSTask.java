/*
 * Submits a management-fee payment for an outstanding amount and passes the outcome back to the
 * MgtFeePaymentMPGS activity. doInBackground turns three string arguments into a key-sorted JSON
 * body, posts it with the shared HttpClientHolder client, and returns the raw reply as a
 * JSONObject or null. On the UI thread, onPostExecute skips all callbacks when the activity is
 * finishing. Otherwise it dismisses the progress dialog and calls exactly one of
 * mgtfeePaymentSuccessful or mgtfeePaymentFailed.
 */
package com.syralio.liveEasy.mgtfee.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.mgtfee.MgtFeePaymentMPGS;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.HttpClientHolder;
import unnamed.HttpUtil;
import unnamed.LiveEasyUtil;
import unnamed.TlsSetup;
import unnamed.Util;

public class MgtFeeMPGSTask extends AsyncTask<String, JSONObject, JSONObject> {
	public static final String TAG = "MgtFeeMPGSTask";


	public ProgressDialog dialog;

	/**
	 * The launching activity, used as the dialog's Context and as the receiver of the payment
	 * result callbacks.
	 */
	public final MgtFeePaymentMPGS context;

	public MgtFeeMPGSTask(MgtFeePaymentMPGS context) {
		super();
		this.context = context;
	}

	@Override
	public void onPreExecute() {
		dialog = ProgressDialog.show(context, context.getText(R.string.msg_loading_title),
				context.getText(R.string.msg_loading_login));
	}

	/**
	 * Expects arg[0] as the session id, arg[1] as the property id, and arg[2] as the amount text.
	 */
	@Override
	public org.json.JSONObject doInBackground(String... arg) {
		try {
			Map<String, Object> mgtFeeCredentials = new HashMap<String, Object>();
			mgtFeeCredentials.put("s_id", arg[0]);
			mgtFeeCredentials.put("propertyId", arg[1]);
			// Thousands separators are stripped before parsing, so "1,234.50" is sent as 1234.5.
			// Text that is still not a number throws NumberFormatException into the outer catch
			// and returns null.
			mgtFeeCredentials.put("outstandingAmount", Double.parseDouble(arg[2].replaceAll(",", "")));

			ObjectMapper jacksonMapper = new ObjectMapper();
			// Sorted keys give a fixed body order: outstandingAmount, propertyId, s_id.
			jacksonMapper.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
			String requestJson;
			try {
				requestJson = jacksonMapper.writeValueAsString(mgtFeeCredentials);

				Log.e("requestJson","requestJson: " + requestJson);
			} catch (JsonProcessingException e) {
				Log.e(TAG, "JsonProcessingException: ", e);
				return null;
			}

			String responseString;
			// Lazily creates the static client shared across tasks. If construction fails, the
			// client stays null, the post throws into its catch, and the response is treated as
			// missing.
			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			AppConfig.getMobileBaseUrl();
			String httpUrl = AppConfig.getMobileBaseUrl() + "mgtfee/makeMPGSPayment";
			try {
				responseString = HttpClientHolder.client.post(httpUrl, requestJson);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in postJsonHttps: ", e);
				responseString = null;
			}

			// A blank or missing reply returns null, which onPostExecute turns into the
			// internet-error message.
			if (Util.isBlank(responseString)) {
				return null;
			} else {
				if (!Util.isBlank(responseString)) {
					org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
					return jsonObject;

				} else {
					Log.e(TAG, "JSONObject is null");
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "doInBackground, Exception: ", e);
			return null;
		}

		return null;
	}

	@Override
	public void onPostExecute(org.json.JSONObject jsonObject) {
		// check if context exist
		if (context != null) {
			// When the activity is finishing, no payment callback runs. The dialog is dismissed
			// only if the window is not yet destroyed.
			if (context.isFinishing()) {
				if (dialog != null && !context.isDestroyed()) {
					dialog.dismiss();
					dialog = null;
				}
				return;
			}
		}

		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		if (jsonObject != null) {
			try {
				// Code 1 reports success with messageEn, whatever the app language. Code 2 passes
				// the localized server message. Other codes and missing keys use the generic
				// payment-failed string.
				if (jsonObject.getInt("result") == 1) {
					context.mgtfeePaymentSuccessful(jsonObject.getString("messageEn"));
				} else if (jsonObject.getInt("result") == 2) {
					String message;
					if (LiveEasyUtil.isEnglish()) {
						message = jsonObject.getString("messageEn");
					} else if (LiveEasyUtil.isTraditionalChinese()) {
						message = jsonObject.getString("messageZh");
					} else {
						message = jsonObject.getString("messageZhs");
					}
					context.mgtfeePaymentFailed(message);
				} else {
					context.mgtfeePaymentFailed(context.getString(R.string.mgtfee_payment_failed));
				}
			} catch (JSONException e) {
				Log.e(TAG, "update  from server, JSONException: "+e);
				context.mgtfeePaymentFailed(context.getString(R.string.mgtfee_payment_failed));
			} catch (Exception e) {
				Log.e(TAG, "Exception: "+e);
				context.mgtfeePaymentFailed(context.getString(R.string.mgtfee_payment_failed));
			}
		} else {
			Log.e(TAG, "JSONObject is null");
			context.mgtfeePaymentFailed(context.getString(R.string.msg_internet_error));
		}
	}

}
