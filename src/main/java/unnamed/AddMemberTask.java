/*
 * Sends an add-member request for an AddMemberStep2 screen on a background thread and reacts to
 * the server's integer reply on the UI thread. onPreExecute shows a progress dialog and stores it
 * in progressDialog. doInBackground builds a JSON body from six string arguments, encrypting the
 * mobile number and email with LoginSession.memberId, posts it through the shared HttpClientHolder
 * client, and returns the reply's "result" value or null. onPostExecute dismisses the stored
 * dialog and picks a reaction from that value.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.addMember.AddMemberStep2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMemberTask extends AsyncTask {
    public final AddMemberStep2 addMemberStep2;

    public ProgressDialog progressDialog;

    @Override
    public void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.addMemberStep2, this.addMemberStep2.getText(R.string.msg_loading_title), this.addMemberStep2.getText(R.string.msg_loading_login));
    }

    @Override
    public Object doInBackground(Object[] params) {
        // params must hold at least six strings in this order: session id, area, mobile number,
        // email, language, member id. With fewer, the index throws and the outer catch turns that
        // into a null result.
        String[] args = (String[]) params;
        Integer result = null;

        String requestJson;
        try {
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("sessionId", args[0]);
            requestParams.put("area", args[1]);
            requestParams.put("mobileNo", LiveEasyUtil.encryptDes(args[2], LoginSession.memberId, LoginSession.memberId));
            requestParams.put("email", LiveEasyUtil.encryptDes(args[3], LoginSession.memberId, LoginSession.memberId));
            requestParams.put("lang", args[4]);
            requestParams.put("memberId", args[5]);
            try {
                requestJson = new ObjectMapper().writeValueAsString(requestParams);
            } catch (JsonProcessingException e) {
                Log.e("AddMemberTask","JsonProcessingException: ", e);
                return result;
            }

            // Lazily create the shared HTTPS client
            if (HttpClientHolder.client == null) {
                // A failure here is only logged, so the client can stay null; the post below then
                // throws and response stays null.
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String connUrl = AppConfig.getBaseUrl() + "/mobile/common/OwnerAddMember";
            String response = null;
            try {
                response = HttpClientHolder.client.post(connUrl, requestJson);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
            }
            // A null or blank reply falls through to the log and a null return, and a reply
            // without an integer "result" key also gives null.
            if (!Util.isBlank(response)) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    return jobj.getInt("result");
                } catch (JSONException e) {
                    Log.e("AddMemberTask", "doInBackground, "+response+", JSONException: ", e);
                    return result;
                }
            }

            Log.e("AddMemberTask","JSONObject is null");
        } catch (Exception e) {
            Log.e("AddMemberTask", "doInBackground, Exception: ", e);
        }
        return result;
    }

    @Override
    public void onPostExecute(Object res) {
        Integer result = (Integer) res;
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (this.progressDialog != null && (this.addMemberStep2 == null || !this.addMemberStep2.isDestroyed())) {
            this.progressDialog.dismiss();
            progressDialog = null;
        }

        // Once the screen is finishing, no alert or view change is shown on it.
        if(this.addMemberStep2 != null && this.addMemberStep2.isFinishing()){
            return;
        }
        // Null stands for every failure in doInBackground, so the user sees the internet error
        // alert whatever the cause.
        if(result == null){
            LiveEasyUtil.createAlertDialogWithTitle(this.addMemberStep2, R.string.error, R.string.msg_internet_error, R.string.ok).show();
            return;
        }
        // Result 2 logs out before markStartTime runs. Result 1 shows the SMS-sent view, result 3
        // warns that the mobile number is already used, and any other value only marks the start
        // time.
        if (result == 2) {
            LoginBase.contextLogout(this.addMemberStep2);
            return;
        }
        LiveEasyUtil.markStartTime();
        if (result == 1) {
            this.addMemberStep2.showSmsSent();
        }else if(result == 3){
            LiveEasyUtil.createAlertDialogWithTitle(this.addMemberStep2, 0, R.string.mobile_no_used, R.string.ok).show();
        }
    }

    public AddMemberTask(AddMemberStep2 addMemberStep2) {
        this.addMemberStep2 = addMemberStep2;
    }
}
