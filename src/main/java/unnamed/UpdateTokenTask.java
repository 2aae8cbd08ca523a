/*
 * Asks the server, on a background thread, to replace one token with another, then records the
 * outcome on the main thread. doInBackground expects the old token in args[0] and the new one in
 * args[1], and sends them as fr_token and to_token. It creates the shared HTTP client lazily and
 * issues a GET to the secure base URL. The call counts as successful only when the JSON reply's
 * result equals the SUCCESS ordinal. Every failure path, including fewer than two arguments,
 * yields false, and onPostExecute stores the flag through LiveEasyUtil.setSubmittedSem.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTokenTask extends AsyncTask<String, Void, Boolean> {
    public Context context;
    public String toToken;
    public UpdateTokenTask(Context context) {
        this.context = context;
    }

    @Override
    public Boolean doInBackground(String... args) {
        try {
            toToken = args[1];
            Map<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("fr_token", args[0]);
            nameValuePairs.put("to_token", toToken);

            // The client is shared through static fields; if creating it fails, the error is
            // logged, the client stays null, and the get call below throws, leaving response null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String url = AppConfig.getSecureBaseUrl() + "/mobile/logon/le_update_token";
            String response = null;
            try {
                byte[] bytes = url.getBytes("UTF-8");
                String encodedUrl = null;

                encodedUrl = new String(bytes, "UTF-8");

                response = HttpClientHolder.client.get(encodedUrl, nameValuePairs);
            } catch (Exception ex) {
                Log.e("HttpClient", "Exception in getHttps: ", ex);
            }

            String json = "json: " + response;
            // A null or blank response, for example after a failed request, returns false.
            if (!Util.isBlank(response)) {
                JSONObject jObject = null;
                // parse json to get data
                try {
                    jObject = new JSONObject(response);
                    // A reply without an integer result field throws JSONException and returns
                    // false.
                    int res = jObject.getInt("result");
                    // The comparison uses the enum's declaration position, so if SUCCESS is
                    // declared first, result 0 means success; reordering LoginStatus changes which
                    // code counts as success.
                    if (res == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        return true;
                    } else {
                        Log.e("UpdateTokenTask", "UpdateTokenTask fail...");
                        return false;
                    }
                } catch (JSONException ex) {
                    Log.e("UpdateTokenTask", "UpdateTokenTask, Exception: ", ex);
                    return false;
                }
            }
            return false;
        }
        catch (Exception ex) {
            Log.e("UpdateTokenTask", "doInBackground, Exception: ", ex);
        }
        return false;
    }

    @Override
    public void onPostExecute(Boolean updateResult)
    {
        // The flag is true only for a successful update.
        boolean submittedSem = updateResult == true && updateResult == true;
        LiveEasyUtil.setSubmittedSem(context, submittedSem);
        if(!updateResult) Log.e("UpdateTokenTask", "can not update token");
    }
}
