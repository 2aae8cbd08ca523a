/*
 * Fetches one home service booking for a user and booking id in the background and shows it on the
 * booking detail screen. The steps run in this order: a progress dialog in onPreExecute, a GET
 * request and JSON parsing in doInBackground, and then dismissal and dispatch in onPostExecute. A
 * logout reported by the server passes from the worker thread to the UI thread through the global
 * login status flag. Every failure comes back as a null result.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.homeService.HomeServiceMyBookingDetail;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeServiceBookingDetailTask extends AsyncTask {
    public HomeServiceMyBookingDetail activity;
	public ProgressDialog progressDialog;
	/**
	 * Set only when the server reports success, so it stays null after any failed request.
	 */
	public HomeServiceCategory bookingDetail;
	
	
	public HomeServiceBookingDetailTask(HomeServiceMyBookingDetail activity) {
        super();
		this.activity = activity;
	}
	
	
	@Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(this.activity, activity.getText(R.string.msg_loading_title),
				activity.getText(R.string.msg_loading_login));
    }

	@Override
	public Object doInBackground(Object[] arg0) {
		// The first argument must be the user id and the second the booking id, both Strings. The
		// casts sit outside the try, so a bad argument throws instead of being logged.
		String[] args = {(String) arg0[0], (String) arg0[1]};
        String jsonResp = null;
		try {
			String user_id = args[0];
			String book_id = args[1];
			Map<String, String> params = new HashMap<String, String>();
			params.put("", user_id);
			params.put("book_id", book_id);
			params.put("lang", LiveEasyUtil.getLangCode());

			// Lazily builds the HTTP client that the static holder shares with the other tasks. A
			// construction failure leaves it null, and the request below then fails in its catch
			// with jsonResp still null.
			if (HttpClientHolder.client == null) {
		        try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			AppConfig.getMobileBaseUrl();
			String urlString = AppConfig.getMobileBaseUrl() + "liveeasy/hs/hs_booking_details";

            try {
                byte[] bytes = urlString.getBytes("UTF-8");
                String encodedUrl = new String(bytes, "UTF-8");
                jsonResp = HttpClientHolder.client.get(encodedUrl, params);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }
			
			String responseLog = "MyBookingListTask response: " + jsonResp;

			if (!Util.isBlank(jsonResp)) {
				try {
					JSONObject objJson = new JSONObject(jsonResp);
					// For example, a reply whose result equals SUCCESS.ordinal() is wrapped whole
					// in a HomeServiceCategory. A reply equal to LOGOUT.ordinal() marks the
					// session as logged out and returns null.
					if( objJson.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()){
						bookingDetail = new HomeServiceCategory(objJson);
						return bookingDetail;
					}else{
						if(objJson.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()){
							LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
							return null;
						}
						return null;
					}	
				} catch (JSONException e) {
                    Log.e("HomeServiceMyBookingDetailTask", "doInBackground, " + jsonResp + ", JSONException: ", e);
				}
			} else {
                Log.e("HomeServiceMyBookingDetailTask", "JSONObject is null");
			}
		} catch (Exception e) {
            Log.e("HomeServiceMyBookingDetailTask", "doInBackground, Exception: ", e);
		}
		return null;
	}
	
	@Override
	public void onPostExecute(Object result) {
		HomeServiceCategory booking = (HomeServiceCategory) result;
		// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
		if (null != progressDialog && (activity == null || !activity.isDestroyed())) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// Nothing more is shown on a screen that is already finishing.
		if (activity != null && activity.isFinishing()) {
			return;
		}
		// The flag is global and is never reset here, so any earlier logout also sends this screen
		// to logout.
		if(LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT){
			LoginBase.contextLogout(this.activity);
		}else {
			// A null booking means the reply was blank, unparsable, not a success, or raised an
			// exception.
			if (null == booking) {
                Log.e("HomeServiceMyBookingDetailTask", "booking null");
				LiveEasyUtil.createAlertDialogWithTitle(this.activity, R.string.error, R.string.msg_internet_error, R.string.ok).show();
			} else {
				LiveEasyUtil.markStartTime();
				this.activity.showBookingDetail(booking);
			}
		}
	}
	
}
