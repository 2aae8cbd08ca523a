/*
 * Fetches the site list for the SearchProperty screen in the background, showing a progress dialog
 * while it runs. onPreExecute opens the dialog, and doInBackground GETs the list with an app key
 * and parses a successful reply into PropertyListJson. onPostExecute dismisses the dialog and
 * shows either the list or an error alert. Every failure comes back as null, and a logout reply
 * also sets the shared LoginStatus.loginSts.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.registerAccount.SearchProperty;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadPropertyListTask extends AsyncTask<String, String, PropertyListJson> {

	public ProgressDialog progressDialog;
	
	public final SearchProperty searchProperty;
	/**
	 * These fields hold the raw reply and the parsed list after doInBackground; the list is set
	 * only on success.
	 */
	public String json;
	public PropertyListJson propertyList;
	
	public LoadPropertyListTask(SearchProperty searchProperty) {
		this.searchProperty = searchProperty;
	}

	@Override
	public void onPreExecute() {
		Activity activity = searchProperty;
		// The dialog opens on the main thread before doInBackground starts, and only onPostExecute
		// dismisses it.
		this.progressDialog = ProgressDialog.show(activity, activity.getText(R.string.msg_loading_title),
				searchProperty.getText(R.string.msg_loading_login));
	}
	
	@Override
	public PropertyListJson doInBackground(String... params) {
		try{
			// No headers are added here; the key goes to getWithKey as its own argument.
			HashMap<String, String> headers = new HashMap<String, String>();

            if (HttpClientHolder.client == null){
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String url = AppConfig.getBaseUrl() + "/officeappapi/servlet/liveeasy/getSiteList";
			String response = null;
			String officeAppKey = "YOUR_OFFICE_APP_KEY";

			try {
                String encodedUrl = new String(url.getBytes("UTF-8"), "UTF-8");
				response = HttpClientHolder.client.getWithKey(encodedUrl, headers, officeAppKey);
			}catch (Exception e) {
				Log.e("HttpClient", "Exception in getHttps: ", e);
			}
			
			json = response;
			
			if (!Util.isBlank(json)){
				try{
					JSONObject jsonObject = new JSONObject(json);
					// Success means the SUCCESS ordinal of LoginSession.LoginStatus, so reordering
					// that enum changes which result codes count as success or logout.
					if(jsonObject.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()){
						propertyList = new PropertyListJson(jsonObject);	
						return propertyList;
					}else {
						if (jsonObject.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
							LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
						}
						// This null, like every other failure path, makes onPostExecute show the
						// internet error alert.
						return null;
					}
				} catch (JSONException ex) {
					Log.e("LoadPropertyListTask", "doInBackground, " + json + ", JSONException: ", ex);
					return null;
				}	
			} else {
				Log.e("LoadPropertyListTask", "JSONObject is null");
				return null;
			}
		}catch (Exception e) {
			Log.e("LoadPropertyListTask", "doInBackground, Exception: ", e);
			return null;
		}

	}

	@Override
	public void onPostExecute(PropertyListJson result) {
		// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
		if (progressDialog != null && (searchProperty == null || !searchProperty.isDestroyed())) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// A screen that is finishing gets neither the alert nor the list.
		if (searchProperty == null || !searchProperty.isFinishing()) {
			if(result == null){
				AlertDialog alertDlg = LiveEasyUtil.createAlertDialogWithTitle(searchProperty, R.string.error, R.string.msg_internet_error, 
						R.string.ok);
				
				alertDlg.show();
				
			}else {
				// The start time is marked only when a list arrived.
				LiveEasyUtil.markStartTime();
				
				searchProperty.showPropertyList(result);
			}
		}
	}

}
