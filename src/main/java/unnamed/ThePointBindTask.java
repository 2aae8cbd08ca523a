package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server whether this session's member is still bound to The Point (param: session id)
 * and keeps LoginSession.bindWithThePoint to the answer.
 */
public class ThePointBindTask extends AsyncTask<String, Void, Boolean> {

    public final Main activity;

    public ThePointBindTask(Main activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Boolean doInBackground(String... params) {
        try {
            String requestJson = "{ \"s_id\":" + JSONObject.quote(params[0]) + " }";

            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.tlsSetup.trustAllCertificates();
                    HttpClientHolder.client = new HttpUtil();
                } catch (KeyStoreException e) {
                    Log.e("HttpClient", "KeyStoreException: ", e);
                } catch (NoSuchAlgorithmException e) {
                    Log.e("HttpClient", "NoSuchAlgorithmException: ", e);
                } catch (CertificateException e) {
                    Log.e("HttpClient", "CertificateException: ", e);
                } catch (IOException e) {
                    Log.e("HttpClient", "IOException: ", e);
                }
            }

            String response = null;
            try {
                response = HttpClientHolder.client.post(AppConfig.getSecureBaseUrl() + "/mobile/common/MemberBindingStatus", requestJson);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
            }

            if (!Util.isBlank(response)) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        return json.optBoolean("isBindWithThePoint");
                    } else {
                        Log.e("ThePointBindTask", "ThePointBindTask fail...");
                        if (json.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                            LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        }
                    }
                } catch (JSONException e) {
                    Log.e("ThePointBindTask", "doInBackground, " + response + ", JSONException: ", e);
                }
            } else {
                Log.e("ThePointBindTask", "JSONObject is null");
            }
        } catch (Exception e) {
            Log.e("ThePointBindTask", "doInBackground, Exception: ", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(Boolean bound) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(activity);
        } else if (bound != null) {
            LiveEasyUtil.markStartTime();
            LoginSession.bindWithThePoint = bound;
        }
    }
}
