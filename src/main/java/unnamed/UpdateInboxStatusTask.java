/*
 * Runs an AsyncTask that sends a status change for one inbox item to the server and reports the
 * outcome to an InboxActivity. execute() takes three strings: sequence id, member number and
 * status, where the first and third must parse as integers. doInBackground serializes them to
 * JSON, POSTs them, and returns the parsed reply only when its result code means success.
 * onPostExecute dismisses the progress dialog. It then removes the item when the result is 1 and
 * shows an update-failed message in every other case.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.inbox.InboxActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInboxStatusTask extends AsyncTask<String, Void, JSONObject> {

    public ProgressDialog progressDialog;
    /**
     * The activity hosts the progress dialog and receives the outcome; it is used from
     * onPreExecute and onPostExecute.
     */
    public final InboxActivity activity;

    public UpdateInboxStatusTask(InboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(activity,
                activity.getText(R.string.msg_loading_title),
                activity.getText(R.string.msg_loading_login));
    }

    @Override
    public JSONObject doInBackground(String... params) {
        try {

            Map<String, Object> inboxParametr = new HashMap<>();
            // Parsing happens inside the outer try, so a non-numeric id or status is caught there
            // and yields null, which onPostExecute shows as a failed update.
            inboxParametr.put("seqId", Integer.parseInt(params[0]));
            inboxParametr.put("memberNum", params[1]);
            inboxParametr.put("status", Integer.parseInt(params[2]));
            // Jackson turns the map into the JSON request body with keys seqId, memberNum and
            // status.
            ObjectMapper mapper = new ObjectMapper();
            String json = null;
            try {
                json = mapper.writeValueAsString(inboxParametr);
            } catch (JsonProcessingException e) {
                Log.e(" UpdateInboxStatusTask", "JsonProcessingException: ", e);
                // Returning null here leads to the generic failure message in onPostExecute.
                return null;
            }

            // set connection
            if (HttpClientHolder.client == null) {
                // The HTTP client is shared through a static holder and created lazily by
                // whichever task runs first.
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }
            String response = null;
            try {
                // Any failure in the POST leaves response null, so the blank branch below is
                // taken.
                response = HttpClientHolder.client.postWithKey(AppConfig.getBaseUrl() + "/officeappapi/servlet/liveeasy/updateInboxRequest", json, "YOUR_INBOX_API_KEY");
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
            }
            System.out.println("UpdateInboxStatusTask response: " + response);
            if (!Util.isBlank(response)) {
                try {
                    System.out.println("json returned");
                    JSONObject contentJson = new JSONObject(response);
                    // The result code is matched against the ordinal of
                    // LoginSession.LoginStatus.SUCCESS, so the enum's declaration order decides
                    // what counts as success.
                    if (contentJson.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {

                        // Parses the response again into a fresh object, separate from
                        // contentJson.
                        return new JSONObject(response);

                    } else {
                        // Unlike the other tasks, a logout code does not set LoginStatus.loginSts
                        // here; the method still falls through to return null.
                        if (contentJson.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                            LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error,
                                    R.string.msg_internet_error, R.string.ok).show();
                        }
                    }
                } catch (JSONException e) {
                    System.out.println("doInBackground, " + response + ", JSONException: " + e);
                }
            } else {
                System.out.println("UpdateInboxStatusTask_JSONObject is null");
            }
        } catch (Exception e) {
            System.out.println("doInBackground, Exception: " + e);
        }
        // Null is the single failure signal for every path above.
        return null;
    }

    @Override
    public void onPostExecute(JSONObject jsonObject) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (activity == null || !activity.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // A finishing activity gets no dialog and no list change.
        if (activity != null && activity.isFinishing()) {
            // the activity is finishing, do not process anything else
            return;
        }
        // A non-null object has already passed the SUCCESS-ordinal check in doInBackground; here
        // the literal code 1 selects removal, and any other value shows the failure message.
        if (jsonObject != null) {
            try {
                if (jsonObject.getInt("result") == 1) {
                    System.out.println("successful update from server...");
                    // Returning here skips the failure message at the end of the method.
                    activity.removeItemAndRefresh();
                    return;
                } else if (jsonObject.getInt("result") == 2) {
                    System.out.println("Fail update from server...");
                    activity.showMessageDialog(activity.getString(R.string.update_msg_failed));
                    return;
                } else {
                    System.out.println("Fail update from server...");
                    activity.showMessageDialog(activity.getString(R.string.update_msg_failed));
                    return;
                }
            } catch (JSONException e) {
                System.out.println(
                        "update  from server, JSONException: " + e);
            } catch (Exception e) {
                System.out.println("Exception: " + e);
            }
        } else {
            System.out.println("JSONObject is null");
        }
        // Reached when the result is null or when reading the result code throws.
        activity.showMessageDialog(activity.getString(R.string.update_msg_failed));
    }

}
