/*
 * Runs a single-sign-on login off the UI thread. onPreExecute shows a progress dialog.
 * doInBackground builds a JSON request from three string parameters (sent as "m_id",
 * "thePointMappingToken" and "hw_id", in that order) plus device, language, marketing-consent and
 * push-token data, POSTs it, and returns the response body or null. onPostExecute dismisses the
 * dialog and parses the response into LoginSession. On success it saves a LoginSaveInfo, turns on
 * the auto and SSO login flags and opens Main with loginUri. Otherwise it shows an error dialog
 * that clears the login and goes back to the login screen. The context is cast to Activity, so it
 * must be one.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SsoLoginTask extends AsyncTask<String, Object, String>
{

    public final Context context;
    public ProgressDialog progressDialog;
    /**
     * Set on the background thread while the request is built.
     */
    public String firebaseToken;

    /**
     * Passed as the data of the Main intent after a successful login; may be null.
     */
    public Uri loginUri;

    public SsoLoginTask(Context context, Uri loginUri)
    {
        super();
        this.context = context;
        this.loginUri = loginUri;
    }

    @Override
    public void onPreExecute()
    {
        // Kept so that onPostExecute can dismiss it.
        progressDialog = ProgressDialog.show(context, context.getText(R.string.msg_loading_title), context.getText(R.string.msg_loading_login));
    }

    @Override
    public String doInBackground(String... params)
    {
        String json = null;
        try
        {
            String orgJson = params[0];

            // Besides the three parameters, the request carries fixed values for "os_type", "app"
            // and "opMode".
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("m_id", params[0]);
            paramMap.put("thePointMappingToken", params[1]);
            paramMap.put("os_type", "2");
            paramMap.put("model", LiveEasyUtil.getDeviceInfo());
            paramMap.put("app", "8");
            // The push token is sent only when it is not blank.
            firebaseToken = FirebaseLock.getToken(context);
            if (!Util.isBlank(firebaseToken))
            {
                // token
                paramMap.put("token", FirebaseLock.getToken(context));
            }
            paramMap.put("lang", LiveEasyUtil.getLangCode());
            paramMap.put("hw_id", params[2]);
            paramMap.put("tnc", LiveEasyUtil.isAgreeDirectMarketing(context) ? "1" : "0");
            paramMap.put("opMode", "3");
            ObjectMapper om = new ObjectMapper();
            try
            {
                json = om.writeValueAsString(paramMap);
            }
            catch (JsonProcessingException e)
            {
                Log.e("SSOLoginTask", "JsonProcessingException: ", e);
                // A null result tells onPostExecute to show the internet-error alert.
                return null;
            }
            // The shared client is created on first use. If creation fails, client stays null, the
            // post below throws and is caught, post stays null, and the method returns null.
            if (HttpClientHolder.client == null)
            {
                try
                {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                }
                catch (Exception e)
                {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }
            AppConfig.getMobileBaseUrl();
            String loginURL = AppConfig.getMobileBaseUrl() + "logon/live_easy_post_mobile_login";
            String post = null;
            try
            {
                post = HttpClientHolder.client.post(loginURL, json);
            }
            catch (Exception e)
            {
                Log.e("HttpClient", "Exception in postJsonHttps: ", e);
            }

            // A blank or failed response is treated like a serialization failure.
            if (Util.isBlank(post))
            {
                return null;
            }
            // json now holds the server's response instead of the request.
            json = post;
        }
        catch (Exception e)
        {
            Log.e("SSOLoginTask", "doInBackground, Exception: ", e);
            return null;
        }

        return json;
    }

    @Override
    public void onPostExecute(String json)
    {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (this.context == null || !((Activity)this.context).isDestroyed()))
        {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Once the activity is finishing, nothing else is touched or shown.
        if (this.context != null && ((Activity)this.context).isFinishing())
        {
            return;
        }

        // A null result means serialization, the network or the response failed; all get the same
        // alert.
        if (json == null)
        {
            Log.e("SSOLoginTask", "json is null");
            LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
        }
        else
        {
            try
            {
                JSONObject jsonObject = new JSONObject(json);
                // Any earlier login is cleared before the new response is parsed into
                // LoginSession.
                LoginBase.clearLogin(context);

                LoginSession.parseLoginJson(jsonObject, context);
                // Every status other than SUCCESS ends in the error dialog.
                if (LoginStatus.loginSts == LoginSession.LoginStatus.SUCCESS)
                {
                    AppConfig.enableLogging = false;
                    // Built after parsing, so the snapshot holds the new session's values.
                    LoginSaveInfo saveInfo = new LoginSaveInfo();
                    LiveEasyUtil.saveObject(context, "login_save_info", saveInfo);
                    LiveEasyUtil.markStartTime();

                    LiveEasyUtil.setAutoLogin(context, true);
                    LiveEasyUtil.setSsoLogin(context, true);

                    Intent intent = new Intent(context, Main.class);
                    // Pass the incoming link on to the main page
                    if (loginUri != null)
                    {
                        intent.setData(loginUri);
                    }
                    // Add this flag to clear and reorder all existing activities back to Main
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                    LiveEasyUtil.logClick("Member", "SSO Login");
                }
                //other error shows error msg
                else
                {
                    showLoginErrorDialog();
                }
            }
            catch (JSONException | IOException e)
            {
                Log.e("SSOLoginTask", "SSO Login, Exception: ", e);
                showLoginErrorDialog();
            }

        }
    }

    /**
     * The dialog cannot be cancelled, so its OK button is the only way out; that button clears the
     * login and sends the user back to the login screen.
     */
    public final void showLoginErrorDialog()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage(context.getText(R.string.msg_internet_error));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getText(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                LoginBase.clearLogin(context);
                LoginBase.contextBackLogin(context);
            }
        });
        alertDialog.show();
    }
}
