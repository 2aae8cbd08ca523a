/*
 * Fetches the bookable slots for the screen's category from the mobile API on a background thread
 * and returns them to the screen. The request carries three parameters: the session id passed to
 * execute, activity.categoryId and the language code. Each entry of the answer's dateList becomes
 * one HomeServiceTime. onPostExecute reads LoginStatus.loginSts, which doInBackground may have
 * set, and picks one of three outcomes: logging out, showing an error or populating the screen.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.homeService.HomeServiceBooking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the bookable dates and hour slots of the booking screen's home-service category and hands
 * them to HomeServiceBooking.populateDates. Execute with the session id.
 */
public class BookingLoadTask extends AsyncTask<String, Void, List<HomeServiceTime>> {

	public HomeServiceBooking activity;
	public ProgressDialog progressDialog;
	/**
	 * Filled and returned by doInBackground; an answer whose dateList is empty yields this empty
	 * list, not null, so the screen gets no slots instead of an error.
	 */
	public List<HomeServiceTime> dateList = new ArrayList<HomeServiceTime>();

	public BookingLoadTask(HomeServiceBooking activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, activity.getText(R.string.msg_loading_title), activity
				.getText(R.string.msg_loading_login));
	}

	@Override
	public List<HomeServiceTime> doInBackground(String... params) {
		try {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("s_id", params[0]);
			paramMap.put("cat_id", activity.categoryId);
			paramMap.put("lang", LiveEasyUtil.getLangCode());

			// If building the shared client throws, client stays null; the get below then throws,
			// which is caught, and the task returns null.
			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			String url = AppConfig.getMobileBaseUrl() + "liveeasy/hs/hs_list_timeslot";
			String jsonStr = null;
			try {
				url = new String(url.getBytes("UTF-8"), "UTF-8");
				jsonStr = HttpClientHolder.client.get(url, paramMap);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in getHttps: ", e);
			}

			if (!Util.isBlank(jsonStr)) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					// result is compared with enum ordinals: SUCCESS parses the list, LOGOUT sets
					// the shared login status, and any other value falls through to return null.
					if (jsonObj.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
						JSONArray jAry = jsonObj.getJSONArray("dateList");
						for (int i = 0; i < jAry.length(); i++) {
							dateList.add(new HomeServiceTime(jAry.getJSONObject(i)));
						}
						return dateList;
					} else if (jsonObj.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
						LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
					}
				} catch (JSONException e) {
					Log.e("BookingLoadTask", "doInBackground, " + jsonStr + ", JSONException: ", e);
				}
			} else {
				Log.e("BookingLoadTask", "JSONObject is null");
			}
		} catch (Exception e) {
			Log.e("BookingLoadTask", "doInBackground, Exception: ", e);
		}
		// Null covers every failure: a blank answer, bad JSON, a result that is not SUCCESS, or
		// any exception.
		return null;
	}

	@Override
	public void onPostExecute(List<HomeServiceTime> slots) {
		// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
		if (progressDialog != null && (activity == null || !activity.isDestroyed())) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// A finishing screen gets no logout, no alert and no slots.
		if (activity == null || !activity.isFinishing()) {
			if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
				LoginBase.contextLogout(activity);
			} else if (slots == null) {
				// Without LOGOUT, any null result shows the internet error, even when the server
				// answered with another result code.
				LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error, R.string.msg_internet_error, R.string.ok).show();
			} else {
				LiveEasyUtil.markStartTime();
				activity.populateDates(slots);
			}
		}
	}
}
