/*
 * Fetches the active member list for the add-member screen in the background and hands it back to
 * that screen. onPreExecute shows a loading dialog. doInBackground posts the session id as JSON to
 * the ActiveMemberList endpoint, builds the member list, and stores the club flag and remaining
 * quota in fields. onPostExecute dismisses the dialog and then logs out, shows a network error
 * alert, or passes the list and quota to the activity.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.addMember.AddMemberStep1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveMemberListTask extends AsyncTask
{
	public final AddMemberStep1 activity;
	
	public ProgressDialog progressDialog;
	public boolean isClub;
	/**
	 * Filled by doInBackground from a successful response and read in onPostExecute; it stays 0
	 * when the call fails.
	 */
	public int remainMemberQuota;
	
	public ActiveMemberListTask(AddMemberStep1 activity){
		
		this.activity = activity;
	}
	
	@Override
	public void onPreExecute()
	{
		progressDialog = ProgressDialog.show(
				activity, 
				activity.getText(R.string.msg_loading_title), 
				activity.getText(R.string.msg_loading_login));
	}
	
	@Override
	public ArrayList doInBackground(Object... inputs)
	{
		// The session id is expected as the first input.
		String[] args = (String[]) inputs;
		// Stays null on every failure path, which onPostExecute reports as an internet error.
		ArrayList<MemberObject> result = null;
		
		try
		{
			// Prepare parameters ...
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionId", args[0]);
			
			ObjectMapper jsonMapper = new ObjectMapper();
			String clubJsonText;
			
			try
			{
				clubJsonText = jsonMapper.writeValueAsString(params);
			}
			catch(JsonProcessingException e)
			{
				Log.e("ActiveMemberListTask", "JsonProcessingException: ", e);
				return result;
			}
			
			// The HTTP client is shared and created lazily. If creating it throws, the error is
			// only logged, the post below then throws and is logged, and the blank response leaves
			// the result null.
			if (HttpClientHolder.client == null)
			{
				try
				{
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				}
				catch(Exception e)
				{
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}
			
			String accessUrl = AppConfig.getSecureBaseUrl() + "/mobile/common/ActiveMemberList";
			
			String jsonText = null;
			
			try
			{
				jsonText = HttpClientHolder.client.post(accessUrl, clubJsonText);
			}
			catch(Exception e)
			{
				Log.e("HttpClient", "Exception in postJsonHttps: ", e);
			}
			
			String responseMessage = "ActiveMemberListTask response: " + jsonText;
			
			if (!Util.isBlank(jsonText))
			{
				try
				{
					JSONObject jsonObj = new JSONObject(jsonText);
					
					// A false result flag also yields a null list, so the user sees the same error
					// as for a failed request.
					if (jsonObj.getBoolean("result"))
					{
						isClub = jsonObj.getBoolean("isClub");
						remainMemberQuota = jsonObj.getInt("remainMemberQuota");
						
						ArrayList<MemberObject> members = new ArrayList<MemberObject>();
						
						JSONArray jsonArray = jsonObj.getJSONArray("members");
						
						// Each array element becomes one MemberObject, kept in server order. An
						// empty array gives an empty, non-null list, which counts as success.
						for (int i = 0; i < jsonArray.length(); i++)
						{
							JSONObject tmpJsonObj = jsonArray.getJSONObject(i);
							MemberObject mo = new MemberObject(tmpJsonObj);
							members.add(mo);
						}
						
						result = members;
					}
				}
				catch(JSONException e)
				{
					Log.e("ActiveMemberListTask", "doInBackground, " + jsonText + ", JSONException: ", e);
				}
			}
			else
			{
				Log.e("ActiveMemberListTask", "JSONObject is null");
			}
		}
		catch(Exception e)
		{
			Log.e("ActiveMemberListTask", "doInBackground, Exception: ", e);
		}
		
		return result;
	}
	
	@Override
	public void onPostExecute(Object result)
	{
		// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
		if (progressDialog != null && (activity == null || !activity.isDestroyed()))
		{
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (activity == null || !activity.isFinishing())   // If activity is finished, do nothing more
		{
			// A logged-out session takes priority over any result and sends the user through the
			// logout flow.
			if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT)
			{
				LoginBase.contextLogout(activity);
			}
			else
			{
				ArrayList<MemberObject> resultList = (ArrayList<MemberObject>)result;
				
				if (resultList == null)
				{
					LiveEasyUtil.createAlertDialogWithTitle(
							activity, 
							R.string.error, 
							R.string.msg_internet_error, 
							R.string.ok).show();
				}
				else
				{
					// Only a non-null list resets the start time mark.
					LiveEasyUtil.markStartTime();
					
					if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT)
					{
						activity.logout();
					}
					else
					{
						// The quota comes from the field set in doInBackground, not from the
						// returned list.
						activity.updateMemberList(resultList, remainMemberQuota);
					}
				}
			}
		}
	}
}
