/*
 * Sends a resident card application to the server in the background and moves the user on from the
 * form once the server answers. onPreExecute shows a progress dialog, and doInBackground turns the
 * ResidentCardObject into form fields plus an optional JPEG file in the cache directory, then
 * posts them to the rc_mp_reg path. onPostExecute then chooses between logging out, showing an
 * error alert and opening the success screen. The session id must be passed as the first argument
 * to execute.
 */
package com.syralio.liveEasy.residenceCard.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.residenceCard.ResidenceCardApply;
import com.syralio.liveEasy.residenceCard.ResidenceCardSuccessful;
import com.syralio.liveEasy.residenceCard.object.ResidentCardObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.HttpUtil;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.LoginStatus;
import unnamed.Util;

/**
 * Submits a resident card application as a multipart POST. The result is the parsed JSON only on
 * success and null otherwise. A logout reply is signalled through the global
 * LoginStatus.loginSts, not through the result.
 */
public class ResidentCardSubmitTask extends AsyncTask<String, Void, JSONObject> {
    public static final String TAG = "ResidentCardSubmitTask";
    /**
     * The form activity that owns this task: it supplies the dialog context and the cache
     * directory for the image file, and it is finished once the success screen starts.
     */
    public final ResidenceCardApply context;
    public ProgressDialog dialog;
    public ResidentCardObject resCard;

    public ResidentCardSubmitTask(ResidenceCardApply context, ResidentCardObject resCard) {
        this.context = context;
        this.resCard = resCard;
    }

    @Override
    public void onPreExecute() {
        this.dialog = ProgressDialog.show(this.context, this.context.getText(R.string.msg_loading_title), this.context.getText(R.string.msg_loading_login));
    }

    @Override
    public JSONObject doInBackground(String... sessionId) {
        File imageFile = null;
        String imgFileName = "";
        try {
            Map<String, String> apiParams = new HashMap();
            // execute must be given the session id; with no arguments this index throws, the outer
            // catch logs it and the task returns null, which shows the network error alert.
            apiParams.put("s_id", sessionId[0]);
            apiParams.put("gender", String.valueOf(resCard.getGender()));
            apiParams.put("last_name", resCard.getLastName());
            apiParams.put("first_name", resCard.getFirstName());
            apiParams.put("lang", LiveEasyUtil.getLangCode());
            // Optional fields are left out of the request entirely when Util.isBlank reports them
            // blank, rather than sent as empty values.
            if (!Util.isBlank(resCard.getChineseName())) {
                apiParams.put("chi_name", resCard.getChineseName());
            }
            if (!Util.isBlank(resCard.getPhoneNum())) {
                apiParams.put("phone", resCard.getPhoneNum());
            }
            if (!Util.isBlank(resCard.getMobileNum())) {
                apiParams.put("mobile", resCard.getMobileNum());
            }
            apiParams.put("m_type", String.valueOf(resCard.getmType()));
            if (!Util.isBlank(resCard.getBirth())) {
                apiParams.put("birth", resCard.getBirth());
            }
            // type_remark is only sent for TYPE_OTHER; a remark entered for any other type is
            // dropped.
            if (resCard.getmType() == ResidentCardObject.TYPE_OTHER) {
                if (!Util.isBlank(resCard.getTypeOther())) {
                    apiParams.put("type_remark", resCard.getTypeOther());
                }
            }
            // Without an image, imgFileName stays empty and imageFile stays null, and both go to
            // postMultipart as they are.
            if (resCard.getImg() != null) {
                imgFileName = "image_file";
                // The fixed name means every submission writes to the same cache file;
                // FileOutputStream truncates it, so an older, larger image leaves no trailing
                // bytes.
                imageFile = new File(context.getCacheDir(), imgFileName);
                imageFile.createNewFile();

                Bitmap bitmap = resCard.getImg();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] bitmapdata = bos.toByteArray();

                //write the bytes in file
                FileOutputStream fos = new FileOutputStream(imageFile);
                // The finally closes the stream even when write fails; that IOException then
                // reaches the outer catch and the task returns null.
                try {
                    fos.write(bitmapdata);
                    fos.flush();
                } finally {
                    fos.close();
                }
            }

            HttpUtil httpClientHolder = new HttpUtil();
            AppConfig.getMobileBaseUrl();
            String url = AppConfig.getMobileBaseUrl() + "liveeasy/rc/rc_mp_reg";
            List<String> responses = httpClientHolder.postMultipart(url, apiParams, imgFileName, imageFile);
            String responseLog = "ResidentCardSubmitTask response: " + responses;
            // Only the first string of the response list is parsed.
            if (!Util.isEmptyList(responses)) {
                try {
                    String responseData = responses.get(0);
                    JSONObject jsonObject = new JSONObject(responseData);
                    // Result codes are matched against enum ordinals, so the server's numbers
                    // depend on the declaration order of LoginSession.LoginStatus; reordering its
                    // constants changes which code means success.
                    if (jsonObject.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        return jsonObject;
                    } else if (jsonObject.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                        // Written here on the background thread and read in onPostExecute on the
                        // UI thread.
                        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        return null;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "doInBackground, " + responses + ", JSONException: ", e);
                    return null;
                }
            }else {
                Log.e(TAG, "JSONObject is null");
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, "doInBackground, Exception: ", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(JSONObject result) {
        // The dialog is dismissed even when the activity is finishing, but not once it is destroyed.
        if (this.dialog != null && !this.context.isDestroyed()) {
            this.dialog.dismiss();
            this.dialog = null;
        }

        // A finishing activity gets no alert, logout or navigation; only the dialog dismissal
        // above still runs.
        if (this.context != null && this.context.isFinishing()) {
            return;
        }

        // This must come before the null check: a logout reply also returns null, so testing
        // result first would show the network error instead of logging out.
        if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(this.context);
        } else if (result == null) {
            LiveEasyUtil.createAlertDialogWithTitle(this.context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
        } else {
            LiveEasyUtil.markStartTime();
            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                context.logout();
            } else {
                // finish() below removes the form, so Back from the success screen does not return
                // to the submitted application.
                Intent intent = new Intent(context, ResidenceCardSuccessful.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    // If refNo is missing, getString throws before successMsg is added, so neither
                    // extra is set; the success screen still opens with only titleStr.
                    intent.putExtra("refNo", result.getString("refNo"));
                    intent.putExtra("successMsg", result.getString("successMsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("titleStr", context.getString(R.string.res_card_applicaiton));
                context.startActivity(intent);
                context.finish();
            }
        }
    }
}
