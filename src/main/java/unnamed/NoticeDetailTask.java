/*
 * Loads one notice's detail in the background and passes it to the MyNoticeDetail screen.
 * doInBackground sends the session id, notice id, notice type and language, parses the "notice"
 * object into a NoticeGroup, downloads and decodes its thumbnail, and builds attachment paths.
 * onPostExecute dismisses the progress dialog and then logs out, shows an error alert or calls
 * buildDetailView. Intermediate values also land in public fields written by the background
 * thread, and a logout is passed to the UI step through the static LoginStatus.loginSts.
 */
package unnamed;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.notice.MyNoticeDetail;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailTask extends AsyncTask<String, Void, NoticeGroup> {
    public ProgressDialog progressDialog = null;
    public NoticeGroup noticeDetail;
    /**
     * The task is bound to one screen, which supplies the dialog's context and receives the
     * finished notice.
     */
    public final MyNoticeDetail activity;
    public String thumbUrl;
    public String attachmentPath;
    public ArrayList<String> attachmentPaths;
    /**
     * Taken from args[2]; the value "p" selects single-path handling of the notice's files.
     */
    public String noticeType;

    public NoticeDetailTask(MyNoticeDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        // Dismissed in onPostExecute on every path.
        this.progressDialog = ProgressDialog.show(this.activity, this.activity.getText(R.string.msg_loading_title), this.activity.getText(R.string.msg_loading_login));
    }

    @Override
    public NoticeGroup doInBackground(String... args) {
        String response;

        // Stays null on every failure path; a successful parse returns from inside the try
        // instead.
        NoticeGroup indexNotice = null;

        try {
            // args must hold the session id, notice id and notice type in that order; fewer than
            // three throws ArrayIndexOutOfBoundsException, caught by the outer catch, giving a
            // null result.
            this.noticeType = args[2];

            Map<String, String> params = new HashMap<>();
            params.put("s_id", args[0]);
            params.put("noticeId", args[1]);
            params.put("noticeType", this.noticeType);
            params.put("lang", LiveEasyUtil.getLangCode());

            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            // second attempt before the request, in case the first one failed
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            StringBuilder builder = new StringBuilder();
            AppConfig.getMobileBaseUrl();
            String url = builder.append(AppConfig.getMobileBaseUrl()).append("common/NoticeServlet").toString();
            response = null;
            try {
                url = new String(url.getBytes("UTF-8"), "UTF-8");
                response = HttpClientHolder.client.get(url, params);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }
            if (!Util.isBlank(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is the string "1", compared ignoring case; Android's org.json
                    // getString also turns a numeric 1 into "1", so either form passes.
                    if (jsonObject.getString("loginStatus").equalsIgnoreCase("1")) {
                        // Reading "notice" as a string and parsing it again accepts both a nested
                        // JSON object and a JSON text sent as a string.
                        JSONObject indexNoticeResultJson = new JSONObject(jsonObject.getString("notice"));
                        this.noticeDetail = new NoticeGroup(indexNoticeResultJson);
                        this.noticeDetail.noticeType = this.noticeType;
                        this.noticeDetail.getTitlePath();
                        this.thumbUrl = this.noticeDetail.getThumbUrl();
                        this.noticeDetail.getPicUrl();
                        // A failed download leaves the bytes null and an undecodable image leaves
                        // the bitmap null; either way the image stays unset and the notice is
                        // still returned.
                        if (!Util.isBlank(this.noticeDetail.getThumbUrl())) {
                            byte[] byteImage = null;
                            try {
                                byteImage = HttpClientHolder.client.downloadBytes(this.thumbUrl);
                            } catch (Exception e) {
                                Log.e("HttpClient", "Exception in getHttpsBinary: ", e);
                            }
                            Bitmap thumbImage = null;
                            if (!(byteImage == null || byteImage == null)) {
                                thumbImage = BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length, Util.getRgb565Options());
                            }
                            if (!(thumbImage == null || thumbImage == null)) {
                                // The copy is a mutable RGB_565 bitmap.
                                this.noticeDetail.image = thumbImage.copy(Bitmap.Config.RGB_565, true);
                            }
                        }
                        new ArrayList<String>();
                        this.attachmentPaths = new ArrayList<>();
                        // For type "p" each file is URL-decoded into titlePath, so the last file
                        // wins and attachmentPaths stays empty; otherwise files ["a.jpg", "b.jpg"]
                        // become the asset page URL plus "a.jpg", then plus "b.jpg".
                        for (int i = 0; i < this.noticeDetail.getFiles().size(); i++) {
                            if (this.noticeType.equalsIgnoreCase("p")) {
                                this.attachmentPath = URLDecoder.decode(this.noticeDetail.getFiles().get(i), StandardCharsets.UTF_8.name());
                                this.noticeDetail.titlePath = this.attachmentPath;
                            } else {
                                this.attachmentPath = AppConfig.getAssetPageUrl() + this.noticeDetail.getFiles().get(i);
                                this.attachmentPaths.add(this.attachmentPath);
                            }
                        }
                        // imageList and attachmentPaths refer to the same list object.
                        this.noticeDetail.imageList = this.attachmentPaths;
                        return this.noticeDetail;
                    } else if (jsonObject.getInt("loginStatus") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                    }
                } catch (JSONException e) {
                    Log.e(" MyNoticeDetailTask", "doInBackground, " + response + ", JSONException: ", e);
                }
            } else {
                Log.e(" MyNoticeDetailTask", "JSONObject is null");
            }
        } catch (Exception e) {
            Log.e(" MyNoticeDetailTask", "doInBackground, Exception: ", e);
        }
        return indexNotice;
    }

    @Override
    public void onPostExecute(NoticeGroup indexNotice) {
        // The dialog is dismissed unless the activity is destroyed, which has already lost the
        // dialog's window; the remaining UI work is skipped once the activity is finishing.
        if (this.progressDialog != null && (this.activity == null || !this.activity.isDestroyed())) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        if (this.activity == null || !this.activity.isFinishing()) {
            // Logout is checked first and overrides any loaded notice.
            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                LoginBase.contextLogout(this.activity);
            } else if (indexNotice == null) {
                LiveEasyUtil.createAlertDialogWithTitle(this.activity, R.string.error, R.string.msg_internet_error, R.string.ok).show();
            } else {
                LiveEasyUtil.markStartTime();
                this.activity.buildDetailView(indexNotice);
            }
        }
    }
}
