/*
 * Loads the notice list in the background and delivers it either to a notice widget and a
 * promotion widget or to a callback. Widget mode holds when both widgets are given and the
 * listener is null; then no progress dialog is shown, a channel request first sets
 * AppConfig.skipLoginCheck, and logout or a null list resets the widgets instead of logging out or
 * alerting. Both modes then request the mixed notice list with the session's property, site and
 * language, filter it by notice type and return it, or null on any failure. onPostExecute reads
 * the shared static login status that doInBackground may set to LOGOUT.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.widget.NoticeWidget;
import com.syralio.liveEasy.main.widget.PromotionWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListTask extends AsyncTask<String, Void, List<NoticeInfo>> {
    /**
     * Collects the kept notices and is itself returned as the result.
     */
    public List<NoticeInfo> notices = new ArrayList();
    /**
     * Holds the notice being parsed in the loop; after parsing only the last one remains here.
     */
    public NoticeInfo notice;
    public Context context;
    public NoticeWidget noticeWidget;
    public PromotionWidget promotionWidget;
    public NoticeCallback listener;
    public ProgressDialog progressDialog;

    public NoticeListTask(Context context, NoticeWidget noticeWidget,
                          PromotionWidget promotionWidget, NoticeCallback listener) {
        this.context = context;
        this.noticeWidget = noticeWidget;
        this.promotionWidget = promotionWidget;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        // The dialog is shown only when noticeWidget is null, matching the condition onPostExecute
        // uses to dismiss it.
        if (noticeWidget == null) progressDialog =
                ProgressDialog.show(context, context.getText(R.string.msg_loading_title), context.getText(R.string.msg_loading_login));
    }

    @Override
    public List<NoticeInfo> doInBackground(final String... p) {
        List<NoticeInfo> ret = null;
        try {
            final Map<String, String> params = new HashMap();

            // Set up the shared HTTPS client on first use
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            // Widget mode only; a failed or blank channel response leaves skipLoginCheck as it
            // was.
            if (noticeWidget != null && promotionWidget != null && listener == null) {
                AppConfig.getMobileBaseUrl();
                String url = AppConfig.getMobileBaseUrl() + "liveeasy/api/channel_easy";
                String response = null;
                try {
                    String fullEncoded = new String(url.getBytes("UTF-8"), "UTF-8");
                    response = HttpClientHolder.client.get(fullEncoded, params);
                } catch (final Exception e) {
                    Log.e("HttpClient", "Exception in getHttps: ", e);
                }
                String logMsg = "jsonM returned:" + response;

                if (!Util.isBlank(response)) {
                    // A malformed channel reply throws into the outer catch, so the notice request
                    // below is skipped and the result is null.
                    final JSONObject jsonM = new JSONObject(response);
                    MovieList movie = new MovieList(jsonM);

                    // Banner text is chosen by language: Chinese first, then simplified Chinese,
                    // otherwise English; skipLoginCheck becomes true only when the movie is
                    // available and that text is not blank.
                    if (movie.isAvailable() && !Util.isBlank(
                            LiveEasyUtil.isChinese() ? movie.landingBannerZh :
                                    LiveEasyUtil.isSimplifiedChinese() ? movie.landingBannerZhs : movie.landingBannerEn)) {
                        AppConfig.skipLoginCheck = true;
                    } else {
                        AppConfig.skipLoginCheck = false;
                    }
                }
            }

            // Requires at least one argument; the first is sent together with the session's
            // property ID, site code and language code.
            params.put("", p[0]);
            params.put("propertyId", LoginSession.propertyId);
            params.put("siteCode", LoginSession.siteCode);
            params.put("lang", LiveEasyUtil.getLangCode());

            AppConfig.getMobileBaseUrl();
            String url = AppConfig.getMobileBaseUrl() + "common/NoticeListMix";
            String response = null;
            try {
                String fullEncoded = new String(url.getBytes("UTF-8"), "UTF-8");
                response = HttpClientHolder.client.get(fullEncoded, params);
            } catch (final Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }
            String logMsg = "MyNoticeListTask response: " + response;

            if (!Util.isBlank(response)) {
                try {
                    final JSONObject responseJson = new JSONObject(response);
                    // Any loginStatus other than "1" ends the task with null; only a numeric value
                    // equal to LOGOUT's ordinal also marks the session logged out, and a missing
                    // or non-numeric one throws JSONException, caught below.
                    if (!responseJson.getString("loginStatus").equalsIgnoreCase("1")) {
                        if (responseJson.getInt("loginStatus") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                            LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        }
                        return ret;
                    }
                    // A failed cast here is not a JSONException, so it reaches the outer catch and
                    // also yields null.
                    final JSONArray noticeArray = (JSONArray) responseJson.get("noticeBaseMix");
                    List<NoticeInfo> noticeTmpList = new ArrayList();
                    String jsD;
                    for (int i = 0; i < noticeArray.length(); i++) {
                        jsD = "" + i;
                        notice = new NoticeInfo((JSONObject) noticeArray.get(i));
                        // A notice is kept if its type differs from the literal, or in widget mode
                        // whatever its type. Kept notices matching the literal go straight into
                        // notices and the rest wait in noticeTmpList, so matches come first, then
                        // the others, each group in server order. For server order A (match), B
                        // (other), C (match), widget mode gives A, C, B; otherwise A and C are
                        // dropped and the result is B.
                        if (!notice.noticeType.equalsIgnoreCase("")
                                || noticeWidget != null && promotionWidget != null) {
                            if (notice.noticeType.equalsIgnoreCase("")) {
                                notices.add(notice);
                            } else {
                                noticeTmpList.add(notice);
                            }
                        }

                    }
                    notices.addAll(noticeTmpList);
                    logMsg = "noticeList count" + notices.size();
                    ret = notices;

                } catch (final JSONException e) {
                    Log.e("MyNoticeListTask", "doInBackground, " + response + ", JSONException: ", e);
                }
            } else {
                Log.e("MyNoticeListTask", "JSONObject is null");
            }
        } catch (final Exception e) {
            Log.e("MyNoticeListTask", "doInBackground, Exception: ", e);
        }
        return ret;
    }

    @Override
    public void onPostExecute(final List<NoticeInfo> result) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && noticeWidget == null && (context == null || !((Activity) context).isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        //Avoid window -leaked error
        if (context == null || !((Activity) context).isFinishing()) {
            // On logout, widget mode only resets the widgets; any other mode logs out through
            // LoginBase.
            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                if (noticeWidget != null && promotionWidget != null && listener == null) {
                    noticeWidget.reset();
                    promotionWidget.reset();
                } else {
                    LoginBase.contextLogout(context);
                }
            } else {
                if (result != null) {
                    LiveEasyUtil.markStartTime();
                    if (noticeWidget != null && promotionWidget != null && listener == null) {
                        noticeWidget.showNotices(result);
                        promotionWidget.showPromotions(result);
                    } else {
                        // Outside widget mode the listener receives the list.
                        listener.onNoticeListLoaded(result);
                    }
                } else {
                    Log.e("MyNoticeListTask", "list null");
                    // A null list stands for any failure in doInBackground, including a login
                    // status other than "1" that was not a logout.
                    if (noticeWidget != null && promotionWidget != null && listener == null) {
                        noticeWidget.reset();
                        promotionWidget.reset();
                    } else {
                        LiveEasyUtil
                                .createAlertDialogWithTitle(context,
                                        R.string.error, R.string.msg_internet_error,
                                        R.string.ok).show();
                    }
                }
            }
        }
    }
}
