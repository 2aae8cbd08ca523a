/*
 * Loads the management-fee balance for one property and shows it in the MgtFeeBalance activity.
 * Unlike the POST-based tasks, doInBackground sends a GET whose parameters are the session id, the
 * property id, a json format flag and the app language code. It parses a successful reply into a
 * MgtFeeBalanceJson and records a logout code in the static LoginSession.loginSts. onPostExecute
 * reads that shared status on the UI thread and chooses between logout, an error dialog, a
 * placeholder-property alert, or showing the list.
 */
package com.syralio.liveEasy.mgtfee.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.mgtfee.MgtFeeBalance;
import com.syralio.liveEasy.mgtfee.objet.MgtFeeBalanceJson;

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

public class MgtFeeTask extends AsyncTask<String, Void, MgtFeeBalanceJson> {
	public static final String TAG = "MgtFeeTask";

	public ProgressDialog dialog;

	/**
	 * The last successfully parsed balance; the same object is returned to onPostExecute.
	 */
	public MgtFeeBalanceJson mgtFee;

	public final MgtFeeBalance context;

	public MgtFeeTask(MgtFeeBalance context) {
		super();
		this.context = context;
	}

	@Override
	public void onPreExecute() {
		dialog = ProgressDialog.show(context, context.getText(R.string.msg_loading_title),
				context.getText(R.string.msg_loading_login));
	}

	/**
	 * arg[0] is the session id and arg[1] the property id. Missing arguments throw into the outer
	 * catch and yield null.
	 */
	@Override
	public MgtFeeBalanceJson doInBackground(String... arg) {

		try {
			// The parameters are handed as a map to the client's get call rather than serialized
			// into a JSON body.
			Map<String, String> mgtFeeCredentials = new HashMap<String, String>();
			mgtFeeCredentials.put("s_id", arg[0]);
			mgtFeeCredentials.put("p_id", arg[1]);
			mgtFeeCredentials.put("f", "json");
			mgtFeeCredentials.put("lang", LiveEasyUtil.getLangCode());

			String responseString;
			// Lazily creates the static client shared across tasks. A construction failure leaves
			// it null, so the get below throws and the response becomes null.
			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			AppConfig.getMobileBaseUrl();
			String httpUrl = AppConfig.getMobileBaseUrl() + "mgtfee/list_management_fee";
			try {
				// getBytes with a charset name declares UnsupportedEncodingException, which this
				// catch handles together with request failures, turning any of them into a null
				// response.
				byte[] bytes = httpUrl.getBytes("UTF-8");
				String encodedHttpUrl = new String(bytes, "UTF-8");
				responseString = HttpClientHolder.client.get(encodedHttpUrl, mgtFeeCredentials);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in getHttps: ", e);
				responseString = null;
			}
			System.out.println("MgtFeeTask response: "+responseString);

			// A blank or missing reply returns null, which onPostExecute shows as an
			// internet-error dialog unless loginSts is LOGOUT.
			if (Util.isBlank(responseString)) {
				Log.e(TAG, "JSONObject is null");
				return null;
			} else {
				try {
					JSONObject jsonObject = new JSONObject(responseString);

					// This endpoint reports status under "loginStatus", not "result". It is
					// compared with LoginSession.LoginStatus ordinals, so the enum order must match the
					// server codes.
					if (jsonObject.getInt("loginStatus") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
						mgtFee = new MgtFeeBalanceJson(jsonObject);
						return mgtFee;
					} else if (jsonObject.getInt("loginStatus") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
						LoginSession.loginSts = LoginSession.LoginStatus.LOGOUT;
					}
					// Any other status code returns null without touching loginSts.
					return null;
				} catch (JSONException e) {
					Log.e(TAG, "doInBackground, "+responseString+", JSONException: ", e);
					return null;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "doInBackground, Exception: ", e);
			return null;
		}
	}

	@Override
	public void onPostExecute(MgtFeeBalanceJson mgtfee) {
		// check if context exist
		if (context != null) {
			// A finishing activity gets no dialogs or list. The progress dialog is dismissed only
			// while the window is not destroyed.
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
		// A LOGOUT status, whether set by this task or earlier, takes priority over every other
		// outcome.
		if (LoginSession.loginSts == LoginSession.LoginStatus.LOGOUT) {
			LoginBase.contextLogout(context);
		} else if (mgtfee == null) {
			LiveEasyUtil.createAlertDialogWithTitle(context,
					R.string.error, R.string.msg_internet_error, R.string.ok).show();
		} else {
			LiveEasyUtil.markStartTime();
			// A property id of "N/A", in any letter case, is tested before the ERROR status, so
			// this alert takes priority. The unit name field carries the text shown.
			if (mgtfee.getPropertyId().equalsIgnoreCase("N/A")) {
				context.resetSpinner();
				AlertDialog alert = new AlertDialog.Builder(this.context).create();
				// The alert cannot be dismissed with back or an outside touch, so OK is the only
				// way out.
				alert.setCancelable(false);
				alert.setMessage(mgtfee.getUnitName());
				alert.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), new AlertDialog.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context, Main.class);
						// With CLEAR_TOP, if Main is already in the back stack the activities
						// above it are removed. finish() then closes this balance screen as well.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
						context.finish();
					}
				});
				alert.show();
			} else if (LoginSession.loginSts == LoginSession.LoginStatus.ERROR) {
				LiveEasyUtil.createAlertDialogWithTitle(context,
						R.string.error, R.string.login_by_unit, R.string.ok).show();
			} else {
				context.showMgtFeeList(mgtfee);
			}
		}
		
	}
	

	
}
