/*
 * Loads shuttle route segments in the background and gives them to the ShuttleList screen.
 * onPreExecute shows a progress dialog on that screen. doInBackground posts language and site id
 * to the load_segments endpoint and parses each returned object into a ShuttleSegment. On any
 * failure it returns null. onPostExecute dismisses the dialog, then checks the shared static
 * LoginStatus.loginSts for a logout, reports a null result as an error, or shows the routes.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.shuttle.ShuttleList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuttleListLoadTask extends AsyncTask<String, Void, List<ShuttleSegment>> {
    /**
     * This screen is both the dialog's context and the receiver of the results.
     */
    public final ShuttleList shuttleList;
    /**
     * Set in onPreExecute and cleared after it is dismissed.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(shuttleList, shuttleList.getText(R.string.msg_loading_title),
                shuttleList.getText(R.string.msg_loading_login));
    }

    @Override
    public List<ShuttleSegment> doInBackground(String... params) {
        try {
            final Map<String, String> requestParams = new HashMap<String, String>();

            requestParams.put("lang", LiveEasyUtil.getLangCode());
            requestParams.put("site_id", LoginSession.siteCode);

            // The shared client is created on first use. If creation throws, the error is logged
            // and the client stays null. The get call below then throws, and its catch leaves the
            // response null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String response = null;
            AppConfig.getMobileBaseUrl();
            String url = new StringBuilder().append(AppConfig.getMobileBaseUrl())
                    .append("/common/load_segments").toString();
            try {
                byte[] buf = url.getBytes("UTF-8");
                String encodedUrl = new String(buf, "UTF-8");
                response = HttpClientHolder.client
                        .get(encodedUrl, requestParams);
            } catch (Exception ex) {
                Log.e("HttpClient", "Exception in getHttps: ", ex);
            }

            String responseLog = "ShuttleListTask response: " + response;
            // A blank response, as judged by Util.isBlank, ends the task with null. onPostExecute
            // reports that as a connection error.
            if (Util.isBlank(response))
                return null;

            try {
                JSONObject jObj = new JSONObject(response);

                // The numeric result code is compared with the ordinal of LoginSession.LoginStatus
                // values.
                if (jObj.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                    // The segment list arrives as a string holding a JSON array, so it is parsed a
                    // second time.
                    String listOfSegmentsStr = jObj.getString("listOfSegments");
                    List<ShuttleSegment> list = new ArrayList<ShuttleSegment>();
                    JSONArray listOfSegments = new JSONArray(listOfSegmentsStr);

                    for (int i = 0; i < listOfSegments.length(); ++i) {
                        JSONObject s = listOfSegments.getJSONObject(i);
                        ShuttleSegment shuttleSegment = new ShuttleSegment(s);
                        list.add(shuttleSegment);
                    }
                    return list;
                } else {
                    Log.e("ShuttleListTask", "ShuttleListTask fail...");
                    if (jObj.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                        // This sets the shared status that onPostExecute checks before anything
                        // else.
                        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                    }
                    return null;
                }
            } catch (JSONException ex) {
                Log.e("ShuttleListTask", "->Task doInBackground, " + response + ", JSONException: ", ex);
                return null;
            }
        } catch (Exception ex) {
            // Other failures, such as an exception from a ShuttleSegment constructor, are logged
            // here, and the task falls through to return null.
            Log.e("ShuttleListTask", "doInBackground, Exception: ", ex);
        }
        return null;
    }

    @Override
    public void onPostExecute(List<ShuttleSegment> shuttleSegments) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (shuttleList == null || !shuttleList.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // A finishing screen gets no logout, alert or route display.
        if (shuttleList == null || !shuttleList.isFinishing()) {
            // Logout is checked before the null test because a logout response also returns null.
            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                LoginBase.contextLogout(shuttleList);
            } else if (shuttleSegments == null) {
                LiveEasyUtil.createAlertDialogWithTitle(shuttleList,
                        R.string.error, R.string.msg_internet_error, R.string.ok).show();
            } else {
                LiveEasyUtil.markStartTime();
                shuttleList.showRoutes(shuttleSegments);
            }
        }
    }

    public ShuttleListLoadTask(ShuttleList shuttleList) {
        super();
        this.shuttleList = shuttleList;
    }
}
