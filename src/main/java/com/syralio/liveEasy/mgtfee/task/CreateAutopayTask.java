/*
 * Sends an autopay-creation request in the background and reports the outcome to a
 * CreateAutopayDelegate on the UI thread. onPreExecute shows a progress dialog. doInBackground
 * builds a key-sorted JSON body from four string arguments and posts it through the shared
 * HttpClientHolder client. onPostExecute dismisses the dialog and maps the reply's result code to
 * exactly one delegate call. Any failure along the way becomes a null result, which the delegate
 * receives as a network-error message.
 */
package com.syralio.liveEasy.mgtfee.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.syralio.liveEasy.R;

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

public class CreateAutopayTask extends AsyncTask<String, JSONObject, JSONObject> {

	public static final String TAG = "CreateAutopayTask";

	/**
	 * Created in onPreExecute and cleared in onPostExecute, so a non-null value means the loading
	 * dialog is still showing.
	 */
	public ProgressDialog dialog;
	public Context context;
	public CreateAutopayDelegate delegate;


	public CreateAutopayTask(Context context, CreateAutopayDelegate delegate) {
		super();
		this.context = context;
		this.delegate = delegate;
	}

	@Override
	public void onPreExecute() {
		dialog = ProgressDialog.show(context, context.getText(R.string.msg_loading_title),
				context.getText(R.string.msg_loading_login));
	}

	/**
	 * Expects arg[0] as the session id, arg[1] as the property id, and arg[2] and arg[3] as
	 * integer strings for autopay status and type. Fewer arguments, or a non-numeric value, throws
	 * inside the outer try and yields null.
	 */
	@Override
	public org.json.JSONObject doInBackground(String... arg) {
		try {
			Map<String, Object> mgtFeeCredentials = new HashMap<String, Object>();
			mgtFeeCredentials.put("s_id", arg[0]);
			mgtFeeCredentials.put("propertyId", arg[1]);
			mgtFeeCredentials.put("autopayStatus", Integer.parseInt(arg[2]));
			mgtFeeCredentials.put("type", Integer.parseInt(arg[3]));

			ObjectMapper jacksonMapper = new ObjectMapper();
			// Sorting map keys fixes the body order (autopayStatus, propertyId, s_id, type)
			// instead of leaving it to HashMap's unspecified order.
			jacksonMapper.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
			String requestJson;
			try {
				requestJson = jacksonMapper.writeValueAsString(mgtFeeCredentials);
				System.out.println("requestJson: " + requestJson);
			} catch (JsonProcessingException e) {
				System.out.println("JsonProcessingException: " + e);
				return null;
			}

			String responseString;
			// The HTTP client is a lazily created static shared by every task. If construction
			// throws, it stays null, the post below throws and is caught, and the response becomes
			// null.
			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			AppConfig.getMobileBaseUrl();
			String httpUrl = AppConfig.getMobileBaseUrl() + "mgtfee/createMPGSAutopay";
			try {
				responseString = HttpClientHolder.client.post(httpUrl, requestJson);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in postJsonHttps: ", e);
				responseString = null;
			}
			System.out.println("CreateAutopayTask response: " + responseString);

			// A blank or missing response returns null, which onPostExecute reports as an internet
			// error. Non-JSON text throws in the JSONObject constructor and reaches the outer
			// catch, with the same result.
			if (Util.isBlank(responseString)) {
				System.out.println("json is missing");
				return  null;
			} else {
				if (!Util.isBlank(responseString)) {
					org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
					return jsonObject;

				} else {
					System.out.println("JSONObject is null");
				}
			}
		} catch (Exception e) {
			System.out.println("doInBackground, Exception: "+e);
			return null;
		}

		return null;
	}

	@Override
	public void onPostExecute(org.json.JSONObject jsonObject) {
		// The dialog is dismissed before any delegate call, so callbacks run with the loading
		// indicator already gone.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (jsonObject != null) {
			try {
				// Result 1 means success, and 2 carries a server message in three languages. Any
				// other code, or a missing key raising JSONException, falls back to the generic
				// autopay-failure string.
				if (jsonObject.getInt("result") == 1) {
					System.out.println("successful update from server...");
					delegate.createAutopaySuccess();
				} else if (jsonObject.getInt("result") == 2) {
					System.out.println("Fail update from server...");
					String message;
					// Picks messageEn, messageZh or messageZhs by the current app language, with
					// messageZhs used whenever neither language check matches.
					if (LiveEasyUtil.isEnglish()) {
						message = jsonObject.getString("messageEn");
					} else if (LiveEasyUtil.isTraditionalChinese()) {
						message = jsonObject.getString("messageZh");
					} else {
						message = jsonObject.getString("messageZhs");
					}
					delegate.createAutopayFail(message);
				} else {
					System.out.println("Fail update from server...");
					delegate.createAutopayFail(context.getString(R.string.autopay_failed_to_create));
				}
			} catch (JSONException e) {
				System.out.println("update  from server, JSONException: "+e);
				delegate.createAutopayFail(context.getString(R.string.autopay_failed_to_create));
			} catch (Exception e) {
				System.out.println("Exception: "+e);
				delegate.createAutopayFail(context.getString(R.string.autopay_failed_to_create));
			}
		} else {
			System.out.println("JSONObject is null");
			// A null result covers every doInBackground failure, from bad arguments to no
			// response, so all of them surface as the same internet-error text.
			delegate.createAutopayFail(context.getString(R.string.msg_internet_error));
		}
	}

}
