/*
 * Confirms a stored payment for a club food order with the server, retrying until an answer
 * arrives, and then reports the outcome. doInBackground sends the member id, order id, the
 * payment's sid and aid, and the language code as query parameters to the setPayment endpoint
 * inside a loop. onPostExecute removes the locally saved payment unless the result is 99,
 * dismisses the optional dialog, and hands the result and the server's error message to the
 * listener.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.club.food.object.PayPalClubPayment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClubFoodOrderSubmitAuthorizeTask extends AsyncTask
{
	public final Context context;
	public ProgressDialog progressDialog;
	/**
	 * Supplies the sid, aid and ref id for the request, and the ref id of the stored record
	 * deleted afterwards.
	 */
	public PayPalClubPayment payment;
	/**
	 * Set from the server's errMsg on each answer and passed to the listener together with the
	 * result.
	 */
	public String errorMessage;
	public FbPaymentResultListener listener;
	
	public ClubFoodOrderSubmitAuthorizeTask(
			Context context, 
			FbPaymentResultListener listener, 
			PayPalClubPayment payment){
		
		this.context = context;
		this.listener = listener;
		this.payment = payment;
	}
	
	@Override
	public void onPreExecute()
	{
		// Without a listener no dialog is shown, so the run happens silently.
		if (listener != null)
		{
			progressDialog = ProgressDialog.show(
					context, 
					context.getText(R.string.msg_loading_title), 
					context.getText(R.string.f_b_loading_submit_auth));
		}
	}
	
	@Override
	public Integer doInBackground(Object... inputs)
	{
		// Copies the inputs into a String array: member id first, order id second.
		String[] args = java.util.Arrays.copyOf(inputs, inputs.length, String[].class);
		// 99 is the failure code, and onPostExecute keeps the stored payment when it sees it.
		int result = 99;
		
		try
		{
			// Prepare parameters ...
			String cmsPaymentAid = "";
			
			// A blank aid is sent as an empty string.
			if (!Util.isBlank(payment.getPayment_aid()))
			{
				cmsPaymentAid = payment.getPayment_aid();
			}
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("memberID", args[0]);
			params.put("orderID", args[1]);
			params.put("payment_sid", payment.getPayment_sid());
			params.put("payment_aid", cmsPaymentAid);
			params.put("lang", LiveEasyUtil.getLangCode());
			
			JSONObject jsonObj = new JSONObject();
			
			// Retry until the server answers with a non-zero result
			while (true)
			{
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
				
				String accessUrl = AppConfig.getSecureBaseUrl() + "/liveeasycms/servlet/setPayment";
				
				String jsonText = null;
				
				try
				{
					String encodedUrl = accessUrl;
					byte[] bytes = encodedUrl.getBytes("UTF-8");
					encodedUrl = new String(bytes, "UTF-8");
					
					jsonText = HttpClientHolder.client.get(encodedUrl, params);
				}
				catch(Exception e)
				{
					Log.e("HttpClient", "Exception in getHttps: ", e);
				}
				
				jsonObj = new JSONObject(jsonText);
				result = jsonObj.getInt("result");
				errorMessage = jsonObj.getString("errMsg");
				
				String debugMessage = "json:" + jsonText;
				debugMessage = "payment_sid:" + payment.getPayment_sid();
				debugMessage = "payment_aid:" + cmsPaymentAid;
				debugMessage = "result:" + String.valueOf(result);
				
				// A result of 0 means the server has not synced yet, so the task waits 5 s and
				// asks again.
				if (result == 0)
				{
					Log.e("ClubFoodOrderSubmitAuthorizeTask", "STS_FAIL, sleep 5s for waiting sync with server (" + payment.getRef_id() + ")");
					SystemClock.sleep(5000);
				}
				
				if (Util.isBlank(jsonText))
				{
					// no response, wait before asking the server again
					debugMessage = "no connection, sleep 40s for waiting sync with server (" + payment.getRef_id() + ")";
					SystemClock.sleep(40000);
				}
				
				// Only a non-blank answer with a non-zero result leaves the loop. For example,
				// result 1 returns 1, while result 0 loops again after the 5 s wait.
				if (result != 0 && !Util.isBlank(jsonText))
				{
					return result;
				}
			}
		}
		catch(Exception e)
		{
			Log.e("ClubFoodOrderSubmitAuthorizeTask", "doInBackground, Exception: ", e);
			// Any exception from building the request or parsing the answer ends the retries with
			// code 99.
			result = 99;
		}
		
		return result;
	}
	
	@Override
	public void onPostExecute(Object result)
	{
		Integer tmpResult = (Integer)result;
		
		// remove payment object from database
		if (tmpResult != 99)
		{
			// Any result other than 99 deletes the saved payment by its ref id and then closes the
			// DAO's database.
			PaypalPaymentDao ppDao = new PaypalPaymentDao(context, 3);
			ppDao.deletePayment(payment.getRef_id());
			ppDao.database.close();
		}
		
		// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
		if (progressDialog != null && (context == null || !((Activity)context).isDestroyed()))
		{
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (context == null || !((Activity)context).isFinishing())   // If activity is finished, do nothing more
		{
			LiveEasyUtil.markStartTime();
			
			if (listener != null)
			{
				listener.submitServerResult(tmpResult, errorMessage);
			}
		}
	}
}
