/*
 * Loads the handover defect forms as an AsyncTask. onPreExecute shows a progress dialog.
 * doInBackground sends a GET with the s_id from the first parameter and the session's property_id.
 * On a success code, each entry of defectFormList becomes a HandoverDefectFormJson added to forms.
 * A logout code sets the static LoginStatus.loginSts, which onPostExecute checks first so it can
 * log the user out. Every other outcome returns null, and onPostExecute then shows an
 * internet-error alert; otherwise it passes the list to the listener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.handover.object.HandoverDefectFormJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Loads the handover defect forms and passes them to the listener. */
public class HandoverDefectFormListTask extends AsyncTask {
	/**
	 * Must be an Activity, since onPostExecute casts it to check whether it is destroyed or
	 * finishing.
	 */
	public Context context;
	public HandoverDefectCallback listener;
	public ArrayList<HandoverDefectFormJson> forms = new ArrayList<>();
	public HandoverDefectFormJson currentForm;
	public ProgressDialog progressDialog;

	public HandoverDefectFormListTask(Context context, HandoverDefectCallback listener) {
        this.context = context;
        this.listener = listener;
	}
    @Override
    public void onPreExecute() {

		progressDialog = ProgressDialog.show(context, context.getText(R.string.msg_loading_title), 
    			context.getText(R.string.msg_loading_login));
	}

    @Override
	public Object doInBackground(Object[] params) {
    	// This read sits outside the try, so a missing or non-String first parameter throws
    	// instead of returning null.
    	String[] inputs = {(String) params[0]};

    	try
    	{
    		Map<String, String> map = new HashMap<String, String>();
        	map.put("s_id", inputs[0]);   
			map.put("property_id", LoginSession.propertyId);

			 String response = null;
        	// set up the shared client on first use
        	if (HttpClientHolder.client == null)
			{
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

        	StringBuilder urlBuilder = new StringBuilder();
        	// return value not used; the address is spelled out below
        	AppConfig.getMobileBaseUrl();
        	// The path is appended to the mobile base URL with no separator inserted between them.
        	String baseUrl = urlBuilder.append(AppConfig.getMobileBaseUrl()).append("liveeasy/ho/ho_df_list").toString();

        	try {
            	byte[] baseUrlBytes = baseUrl.getBytes("UTF-8");
            	baseUrl = new String(baseUrlBytes, "UTF-8");

				response = HttpClientHolder.client.get(baseUrl, map);

    		} catch (Exception e) {
    				Log.e("HttpClient", "Exception in getHttps: ", e);

    		} 

        	String str = "HoDefectListTask response: " + response;
			
    		if (!Util.isBlank(response))
    		{
    			try
    			{
    				JSONObject jsonObject = new JSONObject(response);

					// Status codes are compared with enum ordinals, so reordering
					// LoginSession.LoginStatus changes which numbers mean success or logout.
					if(jsonObject.getInt("result") ==
							LoginSession.LoginStatus.SUCCESS.ordinal())
					{
						// A non-array list or a non-object entry throws ClassCastException, which
						// the outer catch logs before the null return.
						JSONArray jsonArray = (JSONArray)jsonObject.get("defectFormList");
						int size = jsonArray.length();

						for (int i = 0; i < size; i++) {
							JSONObject json = (JSONObject) jsonArray.get(i);
							currentForm = new HandoverDefectFormJson(json);
							forms.add(currentForm);
						}
					}
					else
					{
						// Any other non-success code returns null without changing the login
						// status.
						if (jsonObject.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal())
						{
							LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
						}
						return null;
					}
    				// An empty defectFormList yields an empty list, which goes to the listener
    				// rather than to the error alert.
    				return forms;
    			}
    			catch(JSONException je)
    			{
					Log.e("HandoverDefectFormListTask", "doInBackground, " + response
							+ ", JSONException: ", je);
				}
   			
    		}
    		else
    			Log.e("HandoverDefectFormListTask", "JSONObject is null" );
    	}
    	catch(Exception e)
    	{
    			Log.e("HandoverDefectFormListTask", "doInBackground, Exception: ", e);
    	}

		return null;
	}


@Override
public void onPostExecute(Object passIn) 
{
    ArrayList<HandoverDefectFormJson> result = (ArrayList< HandoverDefectFormJson>) passIn;
	// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
	if(progressDialog != null && (this.context == null || !((Activity)this.context).isDestroyed()))	{
		progressDialog.dismiss();
		progressDialog = null;
	}

	if (this.context == null || !((Activity)this.context).isFinishing())	{
		
		// Checked before the null case because the logout path also returns null.
		if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT)
		{
		    LoginBase.contextLogout(this.context);
		}
		else if(result == null) {
			Log.e("HandoverDefectFormListTask", "list null");
			AlertDialog alert = LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.msg_internet_error, R.string.ok);
			alert.show();
		}
		else {
			LiveEasyUtil.markStartTime();

			this.listener.onDefectsLoaded(result);
		}
		
	}	
}


}
