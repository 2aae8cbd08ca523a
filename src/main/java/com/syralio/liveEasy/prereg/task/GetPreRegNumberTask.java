/*
 * Counts the user's pre-registrations whose visit time is still ahead and passes that count to the
 * visiting screen. In the background, it creates the shared HTTP client if none exists and sends
 * the session id to the list endpoint. It then checks that the reply's "result" code equals the
 * login success ordinal, parses the list and compares each entry's date and time with now. On the
 * UI thread, it logs out when the global login status is not success, and otherwise passes a
 * non-null count to updateActivePreReg. A null result, from any error or from zero upcoming
 * visits, leaves the screen unchanged.
 */
package com.syralio.liveEasy.prereg.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.prereg.PreRegVisitingMain;
import com.syralio.liveEasy.prereg.object.PreRegWebAPI;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.Util;
import unnamed.LoginSession;
import unnamed.HttpClientHolder;
import unnamed.LiveEasyUtil;
import unnamed.HttpUtil;
import unnamed.LoginStatus;
import unnamed.TlsSetup;

public class GetPreRegNumberTask extends AsyncTask<String, Void, Integer> {

	public static final String TAG = "LoadPreRegListTask";
    /**
     * Parses the strings built below: a year/month/day date, one space, then a 24-hour hour:minute
     * time. Each task creates its own instance, so the formatter is not shared between tasks.
     */
    public SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public final PreRegVisitingMain context;
    /**
     * Nothing in this class assigns the dialog, so the dismiss step in onPostExecute only acts if
     * a caller sets this field.
     */
    public ProgressDialog dialog;
    public String sessionId;

    public GetPreRegNumberTask(PreRegVisitingMain context, String sessionId) {
        this.context = context;
        this.sessionId = sessionId;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Integer doInBackground(String... values) {
        try {

            Integer result = null;
            //http client init
            Map<String, String> params = new HashMap<String, String>();
            params.put("s_id", this.sessionId);

            // The client is a static shared by all tasks and is built once. If construction
            // throws, client stays null, the get call below throws, that catch logs it, and
            // response stays null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            //prepare request
            String secureBaseUrl = AppConfig.getSecureBaseUrl();

            String loadPreRegListUrl = secureBaseUrl + "/liveeasycms/servlet/load_pre_reg_list";

            // send request
            String response = null;
            try {
                // Converting to UTF-8 bytes and back yields the same text; no percent-encoding is
                // applied to the URL.
                byte[] b = loadPreRegListUrl.getBytes("UTF-8");
                String encodedUrlStr = new String(b, "UTF-8");
                response = HttpClientHolder.client.get(encodedUrlStr, params);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            if (!Util.isBlank(response)) {
                int resultCode;
                int successCode;
                try {
                    JSONObject reply = new JSONObject(response);
                    // Success means the numeric "result" equals the ordinal of the SUCCESS enum
                    // constant, so the server's codes must match that enum's declaration order. A
                    // missing "result" key throws JSONException and ends with null.
                    resultCode = reply.getInt("result");
                    successCode = LoginSession.LoginStatus.SUCCESS.ordinal();
                } catch (JSONException e) {
                    Log.e(TAG, "doInBackground, " + response + ", " + "JSONException: ", e);
                    return null;
                }
                if (resultCode != successCode) {
                    return result;
                }
                try {
                    // The same response text is parsed a second time, into a typed object that
                    // carries the application list.
                    PreRegWebAPI.PreRegLoadListAPIObj obj = PreRegWebAPI.parseReplyJson(response);
                    if (obj != null && obj.getAppList() != null) {

                        // count the applications whose visit is still in the future
                        Calendar current = Calendar.getInstance();
                        int count = 0;
                        for (int i=0; i<obj.getAppList().size(); i++) {
                            PreRegWebAPI.PreRegApplication app = obj.getAppList().get(i);
                            // For visit type 2, the end date combined with the visit time decides
                            // whether the entry is upcoming. Any other type uses the single visit
                            // date.
                            if (app.getVisitType() == 2) {
                                String dateStr  = app.getVisitEndDateStr() + " " + app.getVisitTimeStr();
                                // A ParseException here ends the loop and discards the counts
                                // already made, so one malformed date yields null for the whole
                                // list.
                                Date tempDate = this.fullFormat.parse(dateStr);
                                Calendar cal = Calendar.getInstance();
                                cal.setTimeInMillis(tempDate.getTime());
                                // The after check is strict and the parsed time has minute
                                // resolution. For a visit at 14:30, a check at 14:29:59 counts it,
                                // but a check at 14:30:00.001 does not.
                                if (cal.after(current)) {
                                    count++;
                                }
                            } else {
                                String dateStr  = app.getVisitDateStr() + " " + app.getVisitTimeStr();
                                Date tempDate = this.fullFormat.parse(dateStr);
                                Calendar cal = Calendar.getInstance();
                                cal.setTimeInMillis(tempDate.getTime());
                                if (cal.after(current)) {
                                    count++;
                                }

                            }
                        }

                        // A count of zero leaves result null, so the caller never receives 0 and
                        // the screen keeps its previous value.
                        if (count > 0) {
                            result = new Integer(count);
                        }
                    }

                } catch (Exception e) {
                    // an unparsable entry leaves the result unset
                }

            }

            return result;

        } catch (Exception e) {
            Log.e(TAG, "doInBackground, " + "Exception: ", e);
        }

        return null;
    }

    @Override
    public void onPostExecute(Integer result) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (this.dialog != null && (this.context == null || !this.context.isDestroyed())) {
            this.dialog.dismiss();
            this.dialog = null;
        }

        if (this.context == null || !this.context.isFinishing()) {
            // This checks the global login status, not the reply code; any status other than
            // SUCCESS logs the user out even when a count was obtained.
            if (LoginStatus.loginSts != LoginSession.LoginStatus.SUCCESS) {
                LoginBase.contextLogout(this.context);
                return;
            }
            if (result == null) {
                return;
            }
            else {
                LiveEasyUtil.markStartTime();
                // The status is read again after markStartTime; a LOGOUT value at this point
                // returns without updating the screen.
                if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                    return;
                }
                this.context.updateActivePreReg(result);

            }
        }
    }

}
