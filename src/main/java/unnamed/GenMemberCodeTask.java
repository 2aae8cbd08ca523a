/*
 * Requests a token for an s_id from the getEncodedToken servlet in the background while a loading
 * dialog is shown, then passes the token to the MemberCodeGenerator listener. doInBackground
 * creates the shared HTTPS client on first use, sends a GET request and parses the JSON reply. A
 * result of 1 yields the token, and a result equal to the LOGOUT ordinal records LOGOUT in
 * LoginStatus.loginSts. On a blank token, onPostExecute logs the user out if that status is LOGOUT
 * and otherwise shows an internet error dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GenMemberCodeTask extends AsyncTask {
	public final Context context;
	public MemberCodeGenerator listener;
	public ProgressDialog progressDialog;

	@Override
	public Object doInBackground (Object[] params) {
		String memberCode = null;

		try {
			Map<String, String> parameters = new HashMap();
			// params must be a String array whose first element is the s_id. Any other type fails
			// the cast, is caught by the outer handler and leads to a null result.
			parameters.put("s_id", ((String[]) params)[0]);

			// lazily set up the shared HTTPS client
			if (HttpClientHolder.client == null) {
				// If construction throws, client stays null, the get call below then throws and is
				// caught, and the result becomes null.
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			String url = AppConfig.getBaseUrl() +
				"/liveeasycms/servlet/getEncodedToken?";

			String result;
			try {
				byte[] bytes = url.getBytes("UTF-8");
				String encodedUrl = new String(bytes, "UTF-8");
				result = HttpClientHolder.client.get(encodedUrl, parameters);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in getHttps: ", e);
				result = null;
			}

			if (!Util.isBlank(result)) {
				try {
					JSONObject jsonObj = new JSONObject(result);
					// getString throws if token is absent, which lands in the JSONException catch
					// and leaves memberCode null.
					if (jsonObj.getInt("result") == 1) {
						memberCode = jsonObj.getString("token");
					} else {
						// Compares the numeric code with LOGOUT's enum position, so the expected
						// value depends on the declaration order of LoginStatus.
						if (jsonObj.getInt("result") ==
								LoginSession.LoginStatus.LOGOUT.ordinal())
							LoginStatus.loginSts =
								LoginSession.LoginStatus.LOGOUT;

						Log.e("GenMemberCodeTask", "Gen Member Code unsuccessful");
					}
				} catch (JSONException e) {
					Log.e("GenMemberCodeTask", "doInBackground, " + result
							+ ", JSONException: ", e);
				}
			}
		} catch (Exception e) {
			Log.e("GenMemberCodeTask", "doInBackground, Exception: ", e);
		}

		return memberCode;
	}

	@Override
	public void onPostExecute (Object result) {
		String token = (String) result;

		// Dismissed before branching so the dialog closes on both success and failure.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (Util.isBlank(token)) {
			Log.e("GenMemberCodeTask", "token is null");

			// loginSts is read as stored, so a LOGOUT recorded by any earlier request also leads
			// to logout here.
			if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
				LoginBase.contextLogout(context);
			} else {
				LiveEasyUtil.createAlertDialogWithTitle(context,
						R.string.error, R.string.msg_internet_error,
						R.string.ok).show();
			}

			return;
		}
		listener.genMemberCode(token);
	}

	@Override
	public void onPreExecute () {
		// A dialog is shown only when none is already held.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(context,
					context.getText(R.string.msg_loading_title),
					context.getText(R.string.msg_loading_login));
		}
	}

	public GenMemberCodeTask(Context context, MemberCodeGenerator listener) {
		this.context = context;
		this.listener = listener;
	}
}
