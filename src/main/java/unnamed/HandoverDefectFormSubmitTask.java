/*
 * Submits the user's handover defects to the server on a background thread, with a loading dialog
 * shown meanwhile. doInBackground builds a form from the session id, `LoginSession.propertyId` and
 * the numbered defect fields, then posts it through the shared lazily created
 * `HttpClientHolder.client`. It returns the parsed reply only when the result is SUCCESS. Any
 * other outcome gives null, and a LOGOUT result also sets the static `LoginStatus.loginSts`.
 * onPostExecute reads that flag and the result to log out, show an internet error, or clear the
 * member's stored defects and open the success screen.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.handover.HandoverCreateDefectForm;
import com.syralio.liveEasy.handover.HandoverSubmitDefectSuccessful;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task that submits the handover defect form and opens the success screen
 */
public class HandoverDefectFormSubmitTask extends AsyncTask<String, Void, JSONObject> {

	/**
	 * Screen that shows the dialog, receives the error alert or logout, and is finished after a
	 * successful submission.
	 */
	public final HandoverCreateDefectForm activity;
	public ProgressDialog progressDialog;
	/**
	 * Sent as numbered form fields, so list order decides which number each defect gets.
	 */
	public ArrayList<KeyInfo> defects;
	
	@Override
	public void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, activity.getText(R.string.msg_loading_title), activity
				.getText(R.string.msg_loading_login));
	}

	@Override
	public JSONObject doInBackground(String... params) {
		JSONObject resultObj = null;
		try {
			String s_id = params[0];

			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("s_id", s_id);
			paramMap.put("property_id", LoginSession.propertyId);
			// Field numbers are 1-based: two defects give loc1, type1, item1, desc1 and then loc2
			// through desc2. An empty list sends only s_id and property_id.
			for (int i = 0; i < defects.size(); i++) {
				paramMap.put("loc" + (i + 1), defects.get(i).locationCode);
				paramMap.put("type" + (i + 1), defects.get(i).categoryCode);
				paramMap.put("item" + (i + 1), defects.get(i).itemCode);
				paramMap.put("desc" + (i + 1), defects.get(i).defectCode);
			}

			// If building the client throws, it stays null, postForm then throws inside the next
			// try, jsonStr stays null and the task ends on the error path.
			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			AppConfig.getMobileBaseUrl();
			String url = AppConfig.getMobileBaseUrl() + "liveeasy/ho/submit_defect_form";
			String jsonStr = null;
			try {
				url = new String(url.getBytes("UTF-8"), "UTF-8");
				jsonStr = HttpClientHolder.client.postForm(url, paramMap);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in postHttps: ", e);
			}

			String log = "HandoverDefectFormSubmitTask response: " + jsonStr;

			// A null or blank reply, including a failed request, returns null, which onPostExecute
			// shows as an internet error.
			if (!Util.isBlank(jsonStr)) {
				try {
					JSONObject o = new JSONObject(jsonStr);
					// The integer result is matched against LoginSession.LoginStatus ordinals, so
					// reordering that enum changes how replies are read.
					if(o.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
						resultObj = o;
						return resultObj;
					} else if(o.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()){
						// Other non-success codes return null without touching the shared flag.
						LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
					}
					return resultObj;
				} catch (JSONException e) {
					Log.e("HandoverDefectFormSubmitTask", "doInBackground, " + jsonStr + ", JSONException: ", e);
					return resultObj;
				}
			} else {
				Log.e("HandoverDefectFormSubmitTask", "JSONObject is null");
				return resultObj;
			}
		} catch (Exception e) {
			Log.e("HandoverDefectFormSubmitTask", "doInBackground, Exception: ", e);
			return resultObj;
		}
	}

	@Override
	public void onPostExecute(JSONObject resultObj) {
		// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
		if (progressDialog != null && (activity == null || !activity.isDestroyed())) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// While the screen is finishing, no alert is shown and no screen is started.
		if (activity == null || !activity.isFinishing()) {
			if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
				LoginBase.contextLogout(this.activity);
			} else if (resultObj == null) {
				LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error, R.string.msg_internet_error, R.string.ok).show();
			} else {
				LiveEasyUtil.markStartTime();

				if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
					activity.logout();
					return;
				}
				
				// clear data
				HandoverDefectStore hds = new HandoverDefectStore(activity, 1);
				String whereClause = "member_id = ?";
				hds.db.delete("HoDefect", whereClause, new String[] { LoginSession.memberId });
				hds.db.close();

				Intent successIntent = new Intent(activity, HandoverSubmitDefectSuccessful.class);
				// If the success screen is already in the task, the activities above it are
				// cleared and it is brought forward.
				successIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				try {
					// The key suffix follows the locale: Zht when isChinese, else Zhs when
					// isSimplifiedChinese, else En. A missing key throws and skips the remaining
					// puts, so the success screen may receive only msg or neither message.
					String msgStr = resultObj.getString(LiveEasyUtil.isChinese() ? "successMsgZht" : LiveEasyUtil.isSimplifiedChinese() ? "successMsgZhs" : "successMsgEn");
					String remarkMsgStr = resultObj.getString(LiveEasyUtil.isChinese() ? "remarkMsgZht" : LiveEasyUtil.isSimplifiedChinese() ? "remarkMsgZhs" : "remarkMsgEn");
					successIntent.putExtra("msg", msgStr);
					successIntent.putExtra("remarkMsg", remarkMsgStr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				successIntent.putExtra("titleStr", activity.getString(R.string.handover));

				activity.startActivity(successIntent);
				activity.finish();
			}
		}
	}
	
	public HandoverDefectFormSubmitTask(HandoverCreateDefectForm activity, ArrayList<KeyInfo> defects) {
		this.activity = activity;
		this.defects = defects;
	}	
}
