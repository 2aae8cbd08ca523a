/*
 * Loads the reward list for one id on a background thread while a progress dialog shows, then
 * passes the rewards to a RewardListCallback. onPreExecute shows the dialog. doInBackground posts
 * a JSON body with the id and language code to the reward_list endpoint and turns each rewardList
 * element into a RewardJson. onPostExecute dismisses the dialog, then either logs out, shows a
 * network error alert, or calls onRewardsLoaded. A non-success result equal to the LOGOUT ordinal
 * sets the shared static LoginStatus.loginSts, which onPostExecute then checks.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.eReward.object.RewardJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardListTask extends AsyncTask<String, Void, List<RewardJson>> {


    /**
     * Accumulates parsed rewards, and this same list object is what the callback receives.
     */
    public List<RewardJson> rewards = new ArrayList<RewardJson>();

    public ProgressDialog progressDialog;
    public Context context;
    public RewardJson currentReward;
    public RewardListCallback listener;

    public RewardListTask(Context ctx, RewardListCallback listener) {
        context = ctx;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        // context is dereferenced here, so it must be non-null and able to host a dialog.
        progressDialog = ProgressDialog.show(
                context, context.getText(R.string.msg_loading_title), context.getText(R.string.msg_loading_login));

    }

    @Override
    public List<RewardJson> doInBackground(String... params) {
        String jsonString = null;
        String response = null;
        try {
            // params[0] is required. With no arguments, the index error is caught by the generic
            // handler below and the task returns null.
            String id = params[0];

            Map<String, String> postData = new HashMap<>();
            postData.put("s_id", id);
            postData.put("lang", LiveEasyUtil.getLangCode());
            ObjectMapper mapper = new ObjectMapper();
            try {
                // Jackson turns the map into a flat JSON object. For example, id "42" gives an
                // object with s_id "42" and lang set to the current language code.
                jsonString = mapper.writeValueAsString(postData);
            } catch (JsonProcessingException e) {
                Log.e("eRewardListTask", "JsonProcessingException: ", e);
                return null;
            }

            // Same lazy creation of the shared client as elsewhere. If it fails, client stays null
            // and the post below counts as failed.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }

            }

            AppConfig.getMobileBaseUrl();
            String strURL = AppConfig.getMobileBaseUrl() + "/liveeasy/api/reward_list";
            try {
                // A failed post is logged and treated like an empty reply.
                response = HttpClientHolder.client.post(strURL, jsonString);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
                response = null;
            }

            JSONObject jsonObj = null;
            // A blank reply returns null straight away, before result is examined, so no logout
            // can be detected from it.
            if (!Util.isBlank(response)) {
                jsonObj = new JSONObject(response);
            } else {
                Log.e("eRewardListTask", "JSONObject is null");
                return null;
            }


            // result is read as a string, so both the number 1 and the string "1" count as
            // success.
            if (jsonObj.getString("result").equalsIgnoreCase("1")) {

                // A missing rewardList throws JSONException, and a non-array value or non-object
                // element throws ClassCastException. Either way the result is null, though rewards
                // may already hold some entries.
                JSONArray rewardListJsonArray = (JSONArray) jsonObj.get("rewardList");
                for (int i = 0; i < rewardListJsonArray.length(); i++) {
                    currentReward = new RewardJson((JSONObject) rewardListJsonArray.get(i));
                    rewards.add(currentReward);
                }

                return rewards;

            } else {
                // Any other result is compared with the enum's ordinal. For example, if LOGOUT is
                // the third constant, result 2 sets the logout status. Other codes fall through to
                // null, and a non-numeric result throws JSONException.
                int code = jsonObj.getInt("result");
                if (code == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                    LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                }
            }
        } catch (JSONException e) {
            Log.e("eRewardListTask", "doInBackground, " + response + ", JSONException: ", e);
        } catch (Exception e) {
            Log.e("eRewardListTask", "doInBackground, Exception: ", e);
        }
        return null;
    }


    @Override
    public void onPostExecute(List<RewardJson> results) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (context == null || !((Activity) context).isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // context is cast to Activity here, so it must be one. Nothing is shown once the activity
        // is finishing.
        if (context == null || !((Activity) context).isFinishing()) {

            // A logout status takes precedence over both the error alert and the callback.
            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                LoginBase.contextLogout(context);
            } else {
                // null covers every failure path in doInBackground, from a blank reply to a parse
                // error, so they all show the same internet error alert.
                if (results == null) {
                    LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
                } else {
                    LiveEasyUtil.markStartTime();
                    listener.onRewardsLoaded(results);
                }


            }

        }
    }


}
