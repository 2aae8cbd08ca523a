/*
 * Runs a member-binding request off the UI thread for a ThePointLinkUp screen. onPreExecute shows
 * a loading dialog, and doInBackground posts two string parameters as JSON and pulls a mapping
 * token out of the reply. onPostExecute then dismisses that dialog and either hands the token to
 * linkUpPoint or shows an internet error alert. The dialog field is the state shared between the
 * first and last steps.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.sso.ThePointLinkUp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberBindingTask extends AsyncTask{
    public ThePointLinkUp pointLinkUp;
    public ProgressDialog progressDialog;

    public MemberBindingTask(ThePointLinkUp pointLinkUp) {
        this.pointLinkUp = pointLinkUp;
    }

    @Override
    public void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.pointLinkUp, this.pointLinkUp.getText(R.string.msg_loading_title), this.pointLinkUp.getText(R.string.msg_loading_login));
    }

    @Override
    public Object doInBackground(Object[] objectList) {
        // This cast runs outside the try, so the task must be executed with String arguments. At
        // least two are needed: the first is sent as thePointHashString and the second as tnc.
        String[] params = (String[])objectList;
        String response = null;
        String jsonBody = "";
        try {
            HashMap map = new HashMap();
            map.put("thePointHashString", params[0]);
            map.put("tnc", params[1]);
            RequestBodyBuilder bodyBuilder = new RequestBodyBuilder();
            bodyBuilder.prepare();
            jsonBody = bodyBuilder.getEncoder().encode(map);
            String jsonBodyLog = "jsonBody: " + jsonBody;
            // The shared client is created lazily on first use. If construction fails, the error
            // is only logged and the client stays null. The post below then throws, which is
            // caught and leaves response null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }
            try {
                response = HttpClientHolder.client.post(AppConfig.getSecureBaseUrl() + "/mobile/common/MemberBinding", jsonBody);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
            }
            String debug = "MemberBingingTask response: " + response;
            // There are three outcomes. The token is returned when success equals "true" in any
            // case and the token key exists. Any other parsable reply returns an empty string. A
            // blank reply, invalid JSON or any other exception returns null.
            if (!Util.isBlank(response)) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    if (jObject.has("success")) {
                        if (jObject.getString("success").equalsIgnoreCase("true")) {
                            if (jObject.has("thePointMappingToken")) {
                                return jObject.getString("thePointMappingToken");
                            }
                        }
                    }
                    return "";
                } catch (JSONException e) {
                    Log.e("MemberBingingTask", "doInBackground, " + response + ", JSONException: ", e);
                }
            } else {
                Log.e("MemberBingingTask", "JSONObject is null");
            }
        } catch (Exception e) {
            Log.e("MemberBingingTask", "doInBackground, Exception: ", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(Object obj) {
        final String mappingToken = (String) obj;
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        // Only null counts as failure here. An empty string from a parsable but unsuccessful reply
        // still reaches linkUpPoint.
        if (mappingToken != null) {
            LiveEasyUtil.markStartTime();
            this.pointLinkUp.linkUpPoint(mappingToken);
        } else {
            LiveEasyUtil.createAlertDialogWithTitle(this.pointLinkUp, R.string.error, R.string.msg_internet_error, R.string.ok).show();
        }
    }
}
