/*
 * Fetches the virtual-key set for a session and device id on a background thread, then applies the
 * result on the UI thread. doInBackground sends both ids to the key-set servlet through the shared
 * HttpClientHolder client and returns a VirtualKeySet only on a SUCCESS result. A LOGOUT result
 * instead sets the shared LoginStatus.loginSts flag, which onPostExecute checks first. Any other
 * failure yields null.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the virtual-key set of this member and phone (params: session id, device id) and stores
 * it through Main.saveVirtualKeys, where LoginBase.virtualKeyClickAction reads it. When started
 * because the stored set had expired, a fresh set opens the keys at once.
 */
public class LinkTask extends AsyncTask<String, Void, VirtualKeySet> {

    public final Main activity;
    /**
     * True when the caller wants the keys opened as soon as a usable set arrives; it also decides
     * whether a failure shows an error dialog.
     */
    public final boolean openKeys;

    public LinkTask(Main activity) {
        this(activity, false);
    }

    public LinkTask(Main activity, boolean openKeys) {
        this.activity = activity;
        this.openKeys = openKeys;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public VirtualKeySet doInBackground(String... params) {
        // Expects params[0] as the session id and params[1] as the device id, sent as s_id and
        // hw_id.
        try {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("s_id", params[0]);
            parameters.put("hw_id", params[1]);

            // Creates the shared client on first use; if creation fails, the get below throws and
            // the inner catch leaves response null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String url = AppConfig.getSecureBaseUrl() + "/liveeasycms/servlet/getVirtualKeySet";
            String response = null;
            try {
                url = new String(url.getBytes("UTF-8"), "UTF-8");
                response = HttpClientHolder.client.get(url, parameters);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            if (!Util.isBlank(response)) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The server's result code is compared with enum ordinals, so the LoginStatus
                    // constant order must match the server's numbering.
                    if (json.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        return new VirtualKeySet(json);
                    } else {
                        Log.e("LinkTask", "LinkTask fail...");
                        if (json.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                            // Recorded in shared state rather than returned, so onPostExecute sees
                            // the logout even though the set is null.
                            LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        }
                    }
                } catch (JSONException e) {
                    Log.e("LinkTask", "doInBackground, " + response + ", JSONException: ", e);
                }
            } else {
                Log.e("LinkTask", "JSONObject is null");
            }
        } catch (Exception e) {
            Log.e("LinkTask", "doInBackground, Exception: ", e);
        }
        // Null covers every failure: blank response, bad JSON, a non-success result, or any thrown
        // exception.
        return null;
    }

    @Override
    public void onPostExecute(VirtualKeySet set) {
        // The activity may have closed while the request ran, so its UI is not touched.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A logout outranks a returned set and ends the session instead.
        if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(activity);
        } else if (set != null) {
            LiveEasyUtil.markStartTime();
            activity.saveVirtualKeys(set);
            // Opens the keys only with a set that is still valid, so an already expired answer
            // cannot start another refresh.
            if (openKeys && !Calendar.getInstance().getTime().after(set.expiryTime)) {
                activity.virtualKeyClickAction();
            }
        } else if (openKeys) {
            AlertDialog dialog = LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error,
                    R.string.fail_obtain_virtual_key, R.string.ok);
            dialog.show();
        }
    }
}
