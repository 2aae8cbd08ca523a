/*
 * Loads the details of one handover defect form on a background thread and passes them to a
 * callback. onPreExecute shows a blocking progress dialog, doInBackground sends a GET through the
 * shared static HTTP client and parses the JSON reply, and onPostExecute closes the dialog and
 * then logs out, shows an error alert or hands the parsed form to the listener. The static login
 * status flag is the only way the background step tells the UI step that the server ended the
 * session.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.handover.HandoverDefectFormRecordDetail;
import com.syralio.liveEasy.handover.object.HandoverDefectFormDetailJson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HandoverDefectDetailTask extends AsyncTask {
    public HandoverDefectFormRecordDetail activity;
	public ProgressDialog progressDialog;
	public DefectFormDetailCallback listener;
	/**
	 * Keeps the last form parsed successfully; it stays null when the request or the parsing
	 * fails.
	 */
	public HandoverDefectFormDetailJson defectForm;
	
	
	
	public HandoverDefectDetailTask(HandoverDefectFormRecordDetail activity, DefectFormDetailCallback listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	
	@Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(this.activity, activity.getText(R.string.msg_loading_title),
				activity.getText(R.string.msg_loading_login));
    }
	
	
	
	@Override
	public Object doInBackground(Object[] arg0) {
        // Expects the user id and then the form id as Strings. These casts run before the try
        // block, so a missing or non-String argument throws out of the task instead of being
        // logged.
        String[] args = {(String) arg0[0], (String) arg0[1]};
        String jsonResp = null;
		try {
			String user_id = args[0];
			String formId = args[1];
			Map<String, String> params = new HashMap<String, String>();
			params.put("", user_id);
			params.put("form_id", formId);
			params.put("property_id", LoginSession.propertyId);
			params.put("lang", LiveEasyUtil.getLangCode());

			// The client is created lazily and shared through static fields. If construction
			// throws, client stays null, the get call below fails inside its own catch, and
			// jsonResp stays null, which ends in the internet error alert.
			if (HttpClientHolder.client == null) {
		        try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

            AppConfig.getMobileBaseUrl();
            String urlString = AppConfig.getMobileBaseUrl() + "liveeasy/ho/ho_df_details";

            try {
                byte[] bytes = urlString.getBytes("UTF-8");
                String encodedUrl = new String(bytes, "UTF-8");
                jsonResp = HttpClientHolder.client.get(encodedUrl, params);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }
			
			String responseLog = "HoDefectListTask response: " + jsonResp;

			if (!Util.isBlank(jsonResp)) {
				try {
					JSONObject objJson = new JSONObject(jsonResp);
					// The result code is compared with enum ordinals. A value equal to
					// SUCCESS.ordinal() parses the nested defectForm object; a value equal to
					// LOGOUT.ordinal() raises the global logout flag; any other value returns
					// null.
					if( objJson.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()){
						defectForm = new HandoverDefectFormDetailJson((JSONObject)objJson.get("defectForm"));
						return defectForm;
					}else{
						if(objJson.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()){
							LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
							return null;
						}
						return null;
					}	
				} catch (JSONException e) {
                    Log.e("HandoverDefectItemListTask", "doInBackground, " + jsonResp + ", JSONException: ", e);
				}
			} else {
                Log.e("HandoverDefectItemListTask", "JSONObject is null");
			}
		} catch (Exception e) {
            Log.e("HandoverDefectItemListTask", "doInBackground, Exception: ", e);
		}

		return null;
	}
	
	@Override
	public void onPostExecute(Object result) {
		HandoverDefectFormDetailJson defectFormDetail = (HandoverDefectFormDetailJson) result;
		
		// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
		if (null != progressDialog && (activity == null || !activity.isDestroyed())) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// A screen that is closing gets no alert and no callback.
		if (activity != null && activity.isFinishing()) {
			return;
		}

		// This task sets the global flag but never clears it, so a logout raised earlier by any
		// code also logs the user out here.
		if(LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT){
			LoginBase.contextLogout(this.activity);
		}else{
			// Null stands for every failure in doInBackground: a blank reply, bad JSON, a
			// non-success result or an exception.
			if (null == defectFormDetail) {
                Log.e("HandoverDefectItemListTask", "defectFormDetail null");
				LiveEasyUtil.createAlertDialogWithTitle(this.activity, R.string.error, R.string.msg_internet_error, R.string.ok).show();
			} else {
				LiveEasyUtil.markStartTime();
				// The listener always runs on the main thread, after the dialog has been
				// dismissed.
				listener.onDetailLoaded(defectFormDetail);
			}
		}
		
	}
	
}
