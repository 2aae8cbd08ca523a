/*
 * Redeems a reward in the background: it posts the session id, reward id and pass code as JSON and
 * maps the server's result code to a dialog. doInBackground returns the code only for 1, 100, 101,
 * 102 or 103. It returns null for any other code or any error, and records a logout reply in the
 * shared LoginStatus.loginSts. onPostExecute dismisses the progress dialog opened in onPreExecute
 * and logs out if that flag is set. Otherwise it shows a success dialog with a navigation
 * listener, or an error message chosen by the code.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//prize redeem
public class RewardRedeemTask extends AsyncTask<String, String, Integer>{

    public ProgressDialog progressDialog;
    /**
     * This context must be an Activity when not null, because onPostExecute casts it to check
     * isDestroyed and isFinishing; any other Context throws ClassCastException there.
     */
    public Context context;


    public RewardRedeemTask(Context context) {
        this.context = context;
    }

    @Override
    public void onPreExecute() {
        this.progressDialog = ProgressDialog.show(context, context.getText(R.string.msg_loading_title),
                context.getText(R.string.msg_loading_login));
    }

    @Override
    public Integer doInBackground(String... params) {
        try{

            String requestJson = null;
            final Map<String, String> parameters = new HashMap<String, String>();
            // Three params are expected in this order; fewer throws
            // ArrayIndexOutOfBoundsException, which the outer catch turns into null.
            parameters.put("s_id", params[0]);
            parameters.put("rewardId", params[1]);
            parameters.put("passCode", params[2]);
            ObjectMapper mapper = new ObjectMapper(null, null, null);
            try {
                // The map is written as one flat JSON object with keys s_id, rewardId and
                // passCode; key order follows HashMap iteration.
                requestJson = mapper.writeValueAsString(parameters);
            } catch (JsonProcessingException e) {
                Log.e("eRewardRedeemTask", "JsonProcessingException: ", e);
                // A serialization failure returns before any network call is made.
                return null;
            }


            // The shared client is created on first use; if that fails it stays null, and the post
            // below throws into its catch.
            if (HttpClientHolder.client == null){
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            AppConfig.getMobileBaseUrl();
            String url = AppConfig.getMobileBaseUrl() + "/liveeasy/api/reward_redeem";
            String response = null;
            try {
                // A failed post leaves response null, which falls into the blank branch below.
                response = HttpClientHolder.client.post(url, requestJson);
            }catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
            }

            if (!Util.isBlank(response)){
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    // Only these five codes reach onPostExecute as values. For example,
                    // {"result":102} returns 102 and later selects the redeem_duplicate message,
                    // while any other code returns null.
                    if(jsonObject.getInt("result") == 1 ||
                            jsonObject.getInt("result") == 100 || jsonObject.getInt("result") == 101 ||
                            jsonObject.getInt("result") == 102 || jsonObject.getInt("result") == 103 ){
                        return jsonObject.getInt("result");
                    }else {
                        if (jsonObject.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                            LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        }
                        return null;
                    }
                } catch (JSONException ex) {
                    Log.e("eRewardRedeemTask", "doInBackground, " + response +
                            ", JSONException: ", ex);
                    return null;
                }
            } else {
                Log.e("eRewardRedeemTask", "JSONObject is null");
                return null;
            }
        }catch (Exception e) {
            Log.e("eRewardRedeemTask", "doInBackground, Exception: ", e);
            return null;
        }

    }

    @Override
    public void onPostExecute(Integer result) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (context == null || !((Activity)context).isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // A finishing screen gets no logout and no dialog.
        if (context == null || !((Activity)context).isFinishing()) {


            // The logout flag is checked before the result, so a logout reply never shows the
            // error alert.
            if(LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT){
                LoginBase.contextLogout(context);
            } else {
                AlertDialog alertDlg;
                // Null covers network, parse and unexpected-code failures alike, and all of them
                // show the internet error.
                if(result == null) {
                    alertDlg = LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.msg_internet_error,
                            R.string.ok);
                }
                else {


                    LiveEasyUtil.markStartTime();

                    if (result == 1) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setCancelable(false);
                        builder.setMessage(context.getString(R.string.redeem_success));
                        builder.setPositiveButton(context.getText(R.string.ok),
                                new ERewardNavigationListener(this)).show();

                        // The method returns early because the builder has already shown this
                        // dialog, not alertDlg.show below; the listener is given this task.
                        return;
                    } else if (result == 100) {

                        // The error codes pass 0 as the title resource instead of R.string.error.
                        alertDlg = LiveEasyUtil.createAlertDialogWithTitle(context, 0,
                                R.string.invalid_passcode, R.string.ok);
                    } else if (result == 101) {

                        alertDlg = LiveEasyUtil.createAlertDialogWithTitle(context, 0,
                                R.string.redeem_invalid, R.string.ok);
                    } else if (result == 102) {

                        alertDlg = LiveEasyUtil.createAlertDialogWithTitle(context, 0,
                                R.string.redeem_duplicate, R.string.ok);
                    } else if (result == 103) {

                        alertDlg = LiveEasyUtil.createAlertDialogWithTitle(context, 0,
                                R.string.redeem_fail, R.string.ok);
                    } else
                        return;
                }

                // This line is reached for null and for codes 100 to 103, and each of those paths
                // assigns alertDlg first.
                alertDlg.show();
            }
        }
    }





}
