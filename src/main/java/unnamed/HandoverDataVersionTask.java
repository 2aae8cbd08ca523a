/*
 * Asks the server for the current data version for a session id and decides whether local data
 * must be fetched again. doInBackground sends a GET and returns the version string, or null on any
 * failure, setting the shared LoginStatus.loginSts to LOGOUT when the server reports that.
 * onPostExecute then logs out or shows a network error. Otherwise it compares the version with the
 * saved one from LiveEasyUtil.getTermHoVer and with the row count of HoDefectItemsLookup to choose
 * between the callback's onResult and onFinished.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HandoverDataVersionTask extends AsyncTask {
	
	public Context context;
	public ProgressDialog progressDialog;
  public DataVersionCallback callback;

	public HandoverDataVersionTask(Context context, DataVersionCallback callback) {
		this.context = context;
    this.callback = callback;
	}
	
	@Override
	public void onPreExecute() {
		progressDialog = ProgressDialog.show(context,
				context.getText(R.string.msg_loading_title),
				context.getText(R.string.msg_loading_login));
	}
    
    @Override
	public Object doInBackground(Object... params) {
		try {
      // params[0] must be the session id as a String.
      String[] args = {(String) params[0]};
      Map<String, String> param = new HashMap<String, String>();
      param.put("s_id", args[0]);

      String result = null;
			// The client is shared and built on first use; if construction throws, the get below
			// fails in its own try and result stays null.
			if (HttpClientHolder.client == null) {
        try {
          HttpClientHolder.tlsSetup = new TlsSetup();
          HttpClientHolder.client = new HttpUtil();

        } catch (Exception e) {
          Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
        }
      }

      AppConfig.getMobileBaseUrl();
      String domain = AppConfig.getMobileBaseUrl() + "liveeasy/" + "ho/get_data_ver";

      try {
        String url = new String(domain.getBytes("UTF-8"), "UTF-8");
        result = HttpClientHolder.client.get(url, param);
      } catch (Exception e) {
        Log.e("HttpClient", "Exception in getHttps: " , e);
      }

      String msg = "HandoverDataVerTask response: " + result;

      if (!Util.isBlank(result)) {
        try {
          JSONObject json = new JSONObject(result);
          // Result codes are compared with LoginSession.LoginStatus ordinals, so the enum's
          // constant order must match the server's codes.
          if (json.getInt("result") != LoginSession.LoginStatus.SUCCESS.ordinal()) {
            if (json.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
              LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
            }
            return null;
          }

          return json.getString("version");
        } catch (JSONException e) {
          Log.e("HandoverDataVerTask", "doInBackground, " + result+ ", JSONException: ", e);
          return null;
        }
      }
      Log.e("HandoverDataVerTask", "JSONObject is null");
      return null;
			
		} catch (Exception e) {
			Log.e("HandoverDataVerTask", "doInBackground, Exception: ", e);
			return null;
		}
	}

    @Override
	public void onPostExecute(Object result) {
		// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
		if (progressDialog != null && (context == null || !((Activity) context).isDestroyed())) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (context == null || !((Activity) context).isFinishing()) {
            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                LoginBase.contextLogout(context);
            } else {
                if (result != null) {
                    LiveEasyUtil.markStartTime();
                    
                    // The version must be decimal integer text.
                    int verNo = Integer.valueOf((String)result);
                    String msg = "HO verNo: " + verNo;
                    msg = "HO saved verNo: " + LiveEasyUtil.getTermHoVer(context);
                  HandoverDefectDao handoverDefectDao = new HandoverDefectDao(context, LiveEasyUtil.getTermHoVer(context));
                    int defectCount = 0;
                    // The lookup table is counted so that an empty table forces onResult even when
                    // the version is current.
                    Cursor cursor = handoverDefectDao.database.rawQuery("SELECT COUNT(*) FROM HoDefectItemsLookup", null);
                    if (cursor.moveToNext())
                        defectCount = cursor.getInt(0);
                    cursor.close();
                    handoverDefectDao.database.close();

                  // Example: server 12 and saved 10 call onResult("12"); saved 12 with 30 rows
                  // calls onFinished; saved 12 with 0 rows calls onResult. callback must be set,
                  // as it is used without a null check.
                  if (verNo > LiveEasyUtil.getTermHoVer(context) || defectCount == 0) {
                    callback.onResult((String)result);
                  } else {
                    callback.onFinished();
                  }
                } else {
                    Dialog dialog = LiveEasyUtil
                            .createAlertDialogWithTitle(context, R.string.error,
                                    R.string.msg_internet_error, R.string.ok);
                    dialog.show();
                }
            }
          
		}
	}
	
	

}
