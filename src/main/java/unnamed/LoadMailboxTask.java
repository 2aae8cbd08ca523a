/*
 * Asks the server for the mailbox status of a session id in the background and returns it as an
 * integer, with 0 for any failure. doInBackground creates the shared HTTP client if it does not
 * exist, sends a GET and maps the JSON reply. A logout reply is recorded in the shared
 * LoginStatus.loginSts. onPostExecute reads that flag on the main thread and either logs the user
 * out or marks the start time.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadMailboxTask extends AsyncTask<String, Void, Integer>{

	public Main activity;
	
	public LoadMailboxTask(Main activity){
		this.activity = activity;
	}
	
	@Override
	public void onPreExecute() {

	}

	@Override
	public Integer doInBackground(String... params) {
		try{
			
			Map<String, String> parameters = new HashMap<String, String>();
			// params[0] is sent as the session id; calling execute with no argument throws, and
			// the outer catch turns that into 0.
			parameters.put("s_id", params[0]);

            // The client is shared through HttpClientHolder and created on first use; if creation
            // fails it stays null, the get below throws, and response stays null.
            if (HttpClientHolder.client == null){
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }


            String url = AppConfig.getSecureBaseUrl() + "/liveeasycms/servlet/getMailboxStatus";
			String response = null;
			try {
                String encodedUrl = new String(url.getBytes("UTF-8"), "UTF-8");
				response = HttpClientHolder.client.get(encodedUrl, parameters);
			}catch (Exception e) {
				Log.e("HttpClient", "Exception in getHttps: ", e);
			}
			
			if (!Util.isBlank(response)){
				try{
					JSONObject jsonObject = new JSONObject(response);
                    // result is read as a string for success but as an int below. A reply
                    // {"result":"1","status":3} returns 3, and a non-numeric result fails the int
                    // read with JSONException and yields 0.
                    if(jsonObject.getString("result").equalsIgnoreCase("1")){
                        return jsonObject.getInt("status");
                    } else {
                        // A result equal to the LOGOUT ordinal sets the shared flag that
                        // onPostExecute acts on.
                        if (jsonObject.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                            LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        }
                        return 0;
                    }
				} catch (JSONException ex) {
					Log.e("LoadMailboxTask", "doInBackground, " + response + ", JSONException: ", ex);
					return 0;
				}	
			} else {
				Log.e("LoadMailboxTask", "JSONObject is null");
				return 0;
			}
		}catch (Exception e) {
			Log.e("LoadMailboxTask", "doInBackground, Exception: ", e);
			return 0;
		}

	}

	@Override
	public void onPostExecute(Integer result) {
		// The flag set in doInBackground takes precedence over the returned status.
		if(LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT){
			LoginBase.contextLogout(activity);
		} else {
			LiveEasyUtil.markStartTime();
			
			if (result == 1){
				
			}
		}
	}

}
