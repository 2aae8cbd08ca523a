/*
 * Fetches the user's autopay list in the background and hands it to the AutopaySetting activity
 * that launched the task. doInBackground posts the session id as JSON through the shared
 * HttpClientHolder client and parses a successful reply into an AutopayList. On a logout code it
 * sets the static LoginSession.loginSts, which onPostExecute reads back on the UI thread.
 * onPostExecute then dismisses the progress dialog and picks one outcome: logout, an error dialog,
 * or showing the list.
 */
package com.syralio.liveEasy.mgtfee.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.mgtfee.AutopaySetting;
import com.syralio.liveEasy.mgtfee.objet.AutopayList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.HttpClientHolder;
import unnamed.HttpUtil;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.LoginStatus;
import unnamed.TlsSetup;
import unnamed.Util;

public class GetAutopayListTask extends AsyncTask<String, Void, AutopayList> {
	
	public static final String TAG = "GetAutopayListTask";

	public ProgressDialog dialog;
	/**
	 * Holds the last successfully parsed list; the same object is also returned to onPostExecute.
	 */
	public AutopayList autopayList;
	
	/**
	 * The launching activity, used both as the dialog's Context and as the receiver of
	 * showAutopayList.
	 */
	public final AutopaySetting context;

	@Override
	public void onPreExecute() {
		dialog = ProgressDialog.show(context, context.getText(R.string.msg_loading_title),
				context.getText(R.string.msg_loading_login));
	}

	public GetAutopayListTask(AutopaySetting context) {
		super();
		this.context = context;
	}

	/**
	 * Only arg[0], the session id, is sent. A missing argument throws into the outer catch and
	 * returns null.
	 */
	@Override
	public AutopayList doInBackground(String... arg) {
		try {
			Map<String, Object> mgtFeeCredentials = new HashMap<String, Object>();
			mgtFeeCredentials.put("s_id", arg[0]);

			ObjectMapper jacksonMapper = new ObjectMapper();
			String requestJson;
			try {
				requestJson = jacksonMapper.writeValueAsString(mgtFeeCredentials);
			} catch (JsonProcessingException e) {
				Log.e(TAG, "JsonProcessingException: ", e);
				return null;
			}

			String responseString;
			// Lazily creates the static client shared across tasks. A construction failure leaves
			// it null, so the post below fails into its catch and the response becomes null.
			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			AppConfig.getMobileBaseUrl();
			String httpUrl = AppConfig.getMobileBaseUrl() + "mgtfee/getMPGSAutopayList";
			try {
				responseString = HttpClientHolder.client.post(httpUrl, requestJson);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in postJsonHttps: ", e);
				responseString = null;
			}

			// A blank or missing response returns null, which onPostExecute shows as an
			// internet-error dialog.
			if (Util.isBlank(responseString)) {
				Log.e(TAG, "JSONObject is null");
				return null;
			} else {
				if (!Util.isBlank(responseString)) {

					try {
						JSONObject jsonObject = new JSONObject(responseString);

						// The result code is compared with enum ordinals, so reordering
						// LoginSession.LoginStatus changes which codes match.
						if (jsonObject.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
							autopayList = new AutopayList(jsonObject);
							return autopayList;
						} else if (jsonObject.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
							LoginSession.loginSts = LoginSession.LoginStatus.LOGOUT;
						}
						// A result matching neither code returns null without changing loginSts,
						// so the user sees the internet-error dialog.
						return null;
					} catch (JSONException e) {
						Log.e(TAG, "doInBackground, " + responseString + ", JSONException: ", e);
						return null;
					}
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
	public void onPostExecute(AutopayList autopaylist) {
		// check if context exist
		if (context != null) {
			// Once the activity is finishing, only the progress dialog is dismissed.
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
		// The LOGOUT status, whether set by this task or earlier, is checked first and takes
		// priority over a null list.
		if (LoginSession.loginSts == LoginSession.LoginStatus.LOGOUT) {
			LoginBase.contextLogout(context);
		} else if (autopaylist == null) {
			LiveEasyUtil.createAlertDialogWithTitle(context,
					R.string.error, R.string.msg_internet_error, R.string.ok).show();
		} else {
			LiveEasyUtil.markStartTime();
			// Even when a list arrived, an ERROR status in the shared session shows the unit-login
			// message instead of the list.
			if (LoginSession.loginSts == LoginSession.LoginStatus.ERROR) {
				LiveEasyUtil.createAlertDialogWithTitle(context,
						R.string.error, R.string.login_by_unit, R.string.ok).show();
			} else {
				context.showAutopayList(autopaylist);
			}
		}
	}
	

	
}
