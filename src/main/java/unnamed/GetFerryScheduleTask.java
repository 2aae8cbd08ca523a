/*
 * Loads the ferry schedule as an AsyncTask in three steps. onPreExecute shows a progress dialog
 * over the ferry screen. doInBackground posts the language code to the schedule endpoint through
 * the shared HttpClientHolder client and parses the JSON reply into a FerryScheduleParser.
 * onPostExecute dismisses the dialog, then either passes the schedule to the screen or shows an
 * internet-error alert. Every failure in the background step is logged and becomes a null result,
 * which is the only failure signal onPostExecute receives.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.ferry.FerryService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Fetches the ferry schedule and passes it to the ferry screen. */
public class GetFerryScheduleTask extends AsyncTask {
    public final FerryService ferryService;
	/**
	 * Set only when parsing succeeds, and then also returned to onPostExecute.
	 */
	public FerryScheduleParser result;
	public ProgressDialog progressDialog;

	public GetFerryScheduleTask(FerryService ferryService) {
        this.ferryService = ferryService;
	}
    @Override
    public void onPreExecute() {

		progressDialog = ProgressDialog.show(ferryService, ferryService.getText(R.string.msg_loading_title), 
    			ferryService.getText(R.string.msg_loading_login));
	}

    @Override
	public Object doInBackground(Object[] params) {
    	String[] inputs = (String[])params;
    	FerryScheduleParser schedule = null;

    	try
    	{
    		Map<String, String> map = new HashMap<String, String>();
        	map.put("lang", LiveEasyUtil.getLangCode());
        	
        	System.out.println("map: " + map);
        	 String response = null;

        	// set up the shared client on first use
        	if (HttpClientHolder.client == null)
			{
				// If either constructor throws, the client can stay null, so the post below fails
				// inside its own try and leaves response null.
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

        	String baseUrl = AppConfig.getSecureBaseUrl() + "/piferry/getFerryScheduleLiveEasy";
			
			// The body is the map's text form, so a language code xx is sent as {lang=xx}.
			String postStr = map.toString();

			try {
    			
    			response = HttpClientHolder.client.post(baseUrl, postStr);

    		} catch (Exception e) {
    			Log.e("HttpClient", "Exception in postJsonHttps: ", e);
    		} 

        	System.out.println("GetFerryScheduleTask response: " + response);
    		
    		if (!Util.isBlank(response))
    		{
    			System.out.println("json returned");
    			try
    			{
    				JSONObject jObject = new JSONObject(response);
    				
    				this.result = new FerryScheduleParser(jObject);
    				
    				return this.result;
    			}
    			catch(JSONException je)
    			{
    				// Malformed JSON ends here and falls through to the null return below.
    				System.out.println("doInBackground, " + response + "JSONException: " + je);
    			}
    			
    		}
    		else
    			System.out.println("JSONObject is null");
    	}
    	catch(Exception e)
    	{
    		System.out.println("doInBackground, Exception: " + e);
    	}

		return schedule;
	}


@Override
public void onPostExecute(Object passIn) {
    // A null passIn casts without error and selects the error alert below.
    FerryScheduleParser result = (FerryScheduleParser) passIn;

	// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
	if(progressDialog != null && (ferryService == null || !ferryService.isDestroyed()))	{
		progressDialog.dismiss();
		progressDialog = null;
	}

	// A finishing screen gets neither the alert nor the schedule.
	if (ferryService == null || !ferryService.isFinishing())	{
		
		if(result == null) {
			AlertDialog alert = LiveEasyUtil.createAlertDialogWithTitle(ferryService, R.string.error, R.string.msg_internet_error, R.string.ok);
			alert.show();
		}
		else {
			this.ferryService.updateSchedule(result);
			
			LiveEasyUtil.markStartTime();
		}
		
	}	
}


}
