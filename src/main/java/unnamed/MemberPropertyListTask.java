/*
 * Posts a JSON request built from the user's point hash string to the secure member property list
 * endpoint and returns the parsed reply to a ResultListener. A progress dialog covers the request.
 * Unlike the other list tasks, this one does not check the server's result code. It wraps any
 * parsable JSON reply in a LookupResult and passes null when the call fails.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;


import org.json.JSONException;
import org.json.JSONObject;

public class MemberPropertyListTask extends AsyncTask {

	public ProgressDialog progressDialog;
	public Context context;
	public ResultListener listener;
	
	public MemberPropertyListTask(Context context, ResultListener listener) {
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
        // Copies the arguments into a String array; a non-String argument throws
        // ArrayStoreException, which is not caught.
        String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
        String jsonResp = null;
		String requestJson = null;
		try {
            String userPointNumber = args[0];
            // JSONObject.quote escapes and quotes the value, so quotes or backslashes in it cannot
            // break the request body.
            requestJson = "{ \"thePointHashString\":" + JSONObject.quote(userPointNumber) + " }";
			String requestLog = "MemberPropertyListTask requsetJson: " + requestJson;

			if (HttpClientHolder.client == null) {
		        try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

            String urlString = AppConfig.getSecureBaseUrl() + "/mobile/common/MemberPropertyList";

            try {
                jsonResp = HttpClientHolder.client.post(urlString, requestJson);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
            }
			
			String responseLog = "MemberPropertyListTask response: " + jsonResp;

			if (!Util.isBlank(jsonResp)) {
				try {
					JSONObject objJson = new JSONObject(jsonResp);
                    // Any parsable reply is accepted as-is, including an error result from the
                    // server.
                    return new LookupResult(objJson);
				} catch (JSONException e) {
                    Log.e("MemberPropertyListTask", "doInBackground, " + jsonResp + ", JSONException: ", e);
				}
			} else {
                Log.e("MemberPropertyListTask", "JSONObject is null");
			}
		} catch (Exception e) {
            Log.e("MemberPropertyListTask", "doInBackground, Exception: ", e);
		} 
		return null;
	}

	@Override
	public void onPostExecute(Object result) {
		LookupResult lookupResult = (LookupResult) result;
		
		// The dialog is dismissed without checking the context's state, unlike the detail tasks.
		if (null != progressDialog) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		LiveEasyUtil.markStartTime();
		// The listener must handle null, which it receives for a blank reply, bad JSON or any
		// exception.
		listener.onResult(lookupResult);
	}

	
	
}
