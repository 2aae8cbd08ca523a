/*
 * Posts the contact-us form as a multipart request and turns the reply into one of three outcomes.
 * onPreExecute shows a progress dialog on the Comment screen. doInBackground builds the parameters
 * from the ContactRequest and the session id, writes any photo as a JPEG file in the cache
 * directory and sends both. onPostExecute dismisses the dialog and then logs out, shows an error
 * alert or opens the success screen. The static LoginStatus.loginSts carries a logout reply from
 * the background thread to onPostExecute.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.contactUs.Comment;
import com.syralio.liveEasy.contactUs.CommentSuccessful;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the contact-us form, with the optional photo, as a multipart POST. Execute with the
 * session id. On success it opens CommentSuccessful with the server's message; a logout reply is
 * signalled through LoginStatus.loginSts.
 */
public class ContactUsTask extends AsyncTask<String, Void, JSONObject> {
    public static final String TAG = "ContactUsTask";
    /**
     * The Comment screen supplies the dialog window, the cache directory, the strings and the
     * navigation.
     */
    public final Comment context;
    public ProgressDialog dialog;
    public ContactRequest request;

    public ContactUsTask(Comment context, ContactRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public void onPreExecute() {
        this.dialog = ProgressDialog.show(this.context, this.context.getText(R.string.msg_loading_title), this.context.getText(R.string.msg_loading_login));
    }

    @Override
    public JSONObject doInBackground(String... sessionId) {
        File imageFile = null;
        // An empty name with a null file sends no image part.
        String imgFileName = "";
        try {
            Map<String, String> apiParams = new HashMap<String, String>();
            // Only the first argument is read; executing with none throws here, the outer catch
            // logs it, and the task ends with the error alert.
            apiParams.put("s_id", sessionId[0]);
            // The title code goes as decimal text, e.g. 2 is sent as "2".
            apiParams.put("title", String.valueOf(request.title));
            apiParams.put("last_name", request.lastName);
            apiParams.put("first_name", request.firstName);
            apiParams.put("email", request.email);
            apiParams.put("contact_no", request.contactNo);
            apiParams.put("comment", request.comment);
            apiParams.put("complaint", request.complaint);
            apiParams.put("lang", LiveEasyUtil.getLangCode());
            if (request.image != null) {
                imgFileName = "image_file";
                // The name is fixed, so each send overwrites the file left by the previous one.
                imageFile = new File(context.getCacheDir(), imgFileName);
                imageFile.createNewFile();

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The bitmap is compressed at full quality into memory first, then written to the
                // file in one go.
                request.image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                FileOutputStream fos = new FileOutputStream(imageFile);
                fos.write(bos.toByteArray());
                fos.flush();
                fos.close();
            }

            HttpUtil httpClient = new HttpUtil();
            String url = AppConfig.getMobileBaseUrl() + "liveeasy/cu/cu_mp_comment";
            List<String> responses = httpClient.postMultipart(url, apiParams, imgFileName, imageFile);
            // Only the first response element is parsed as JSON.
            if (!Util.isEmptyList(responses)) {
                try {
                    JSONObject jsonObject = new JSONObject(responses.get(0));
                    // Result codes matching neither the SUCCESS nor the LOGOUT ordinal fall
                    // through to null, which onPostExecute shows as the internet error.
                    if (jsonObject.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        return jsonObject;
                    } else if (jsonObject.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                        // No value is returned here; onPostExecute checks this flag before the
                        // null result, so a logout wins over the error alert.
                        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "doInBackground, " + responses + ", JSONException: ", e);
                }
            } else {
                Log.e(TAG, "JSONObject is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "doInBackground, Exception: ", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(JSONObject result) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (this.dialog != null && (this.context == null || !this.context.isDestroyed())) {
            this.dialog.dismiss();
            this.dialog = null;
        }

        // A screen that is already finishing gets no alert and no new screen; only the dialog is
        // dismissed.
        if (this.context != null && this.context.isFinishing()) {
            return;
        }

        if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(this.context);
        } else if (result == null) {
            LiveEasyUtil.createAlertDialogWithTitle(this.context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
        } else {
            LiveEasyUtil.markStartTime();
            Intent intent = new Intent(context, CommentSuccessful.class);
            try {
                // Without a "successMsg" key the stack trace is printed and the success screen
                // opens with no "msg" extra.
                intent.putExtra("msg", result.getString("successMsg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("titleStr", context.getString(R.string.contact_us));
            context.startActivity(intent);
            // Finishing the form keeps Back from returning to it after a successful send.
            context.finish();
        }
    }
}
