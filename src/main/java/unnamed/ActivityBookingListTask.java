/*
 * Fetches the list of bookable activities for a site on a background thread, parses the XML reply
 * and hands the outcome to the booking-list screen. onPreExecute shows a progress dialog.
 * doInBackground builds the query, creates the shared HTTP client if needed, fetches the reply and
 * feeds it to the inner SAX handler, which writes login status, ch status, error message and
 * activities straight into this task's fields. onPostExecute dismisses the dialog, then logs out,
 * shows an error dialog or passes the list to showBookingList.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.ActivityBookingList;

import java.io.IOException;
import java.io.StringReader;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Takes string parameters (site id, then type id) and yields the parsed activities, or null when
 * the request fails.
 */
public class ActivityBookingListTask extends AsyncTask<String, Void, List<ActivityInfo>> {
    public final ActivityBookingList activity;
    /**
     * Filled by the handler at each closing activity tag that carries a non-blank id, and returned
     * as the result when the login status is "1".
     */
    public List<ActivityInfo> activities = new ArrayList<ActivityInfo>();
    /**
     * Text of login_status; "1" counts as logged in, and any other value is parsed as a number and
     * checked against the LOGOUT ordinal.
     */
    public String loginStatus;
    /**
     * Text of ch_status, compared in onPostExecute with the text of the SUCCESS status.
     */
    public String chStatus;
    /**
     * Text of error_message, shown in an alert when ch_status is not SUCCESS.
     */
    public String errorMessage;
    /**
     * Created in onPreExecute and dismissed and cleared in onPostExecute.
     */
    public ProgressDialog progressDialog;

    public ActivityBookingListTask(ActivityBookingList activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Do UI activities before request, show progress dialog for example
        progressDialog = ProgressDialog.show(activity, activity.getText(R.string.msg_loading_title), activity.getText(R.string.msg_loading_login));
    }

    @Override
    protected List<ActivityInfo> doInBackground(String... params) {
        // Stays null for a blank reply, a parse error, a login status other than "1" or any
        // exception, and onPostExecute then reports an internet error.
        List<ActivityInfo> result = null;
        try {
            Map<String, String> vars = new HashMap<String, String>();
            // Needs at least two parameters; with fewer, reading the type id throws, the outer
            // catch logs it and the result stays null.
            String s_id = params[0];
            vars.put("s_id", s_id);
            String type_id = params[1];

            // A type id of "0" is sent as an empty type_id, so "0" becomes "".
            if (type_id.equalsIgnoreCase("0")) {
                type_id = "";
            }
            vars.put("type_id", type_id);

            String lang = LiveEasyUtil.getLangCode();
            vars.put("lang", lang);

            String msg =
                    " s_id: " + s_id;

            // The client is created once and kept in static fields of HttpClientHolder for later
            // tasks. If creation fails, the client stays null, the get call below throws, and the
            // response stays null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            AppConfig.load();
            // The URL is the mobile base URL, then the site code, then "/ActivityListServlet".
            String domain = AppConfig.getMobileBaseUrl() + LoginSession.siteCode + "/ActivityListServlet";
            String response = null;
            try {
                // Encoding to UTF-8 and decoding back gives an equal string unless the URL
                // contains unpaired surrogates.
                String utf8domain = new String(domain.getBytes("UTF-8"), "UTF-8");

                // Sends s_id, type_id and lang as query values. Any failure is logged and leaves
                // the response null.
                response = HttpClientHolder.client.get(utf8domain, vars);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            String msg2 = "domain: " + domain + vars;

            String msg1 = "ActivitiesList response: " + response;

            // parse response xml
            if (Util.isBlank(response)) {
                // A null or blank reply skips parsing and yields null.
                result = null;
            } else {
                // The handler is an inner class, so its parse results land in this task's fields,
                // not in the handler.
                ActivityListHandler handler = new ActivityListHandler();
                if (!(Util.isBlank(response))) {
                    try {
                        // A new reader is created for each parse.
                        XMLReader xmlReader = LiveEasyUtil.newXmlReader();
                        xmlReader.setContentHandler(handler);
                        // A parse error is logged and the method returns null.
                        xmlReader.parse(new InputSource(new StringReader(response)));
                    } catch (Exception e) {
                        Log.e("ActivityBookingListTask", "parseXml, Exception: ", e);
                        return null;
                    }
                }

                // check login status
                if (loginStatus.equalsIgnoreCase("1")) {
                    // The list is returned even when it is empty, which shows an empty booking
                    // list rather than an error.
                    result = activities;
                } else {
                    // A non-numeric status throws NumberFormatException, which the outer catch
                    // logs. Either way the result stays null.
                    int intLoginStatus = Integer.parseInt(loginStatus);
                    if (intLoginStatus == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ActivityBookingListTask", "doInBackground, Exception: ", e);
        }

        return result;
    }

    @Override
    protected void onPostExecute(List<ActivityInfo> result) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (activity == null || !activity.isDestroyed())) {
            // Clearing the field leaves no dialog to dismiss twice.
            progressDialog.dismiss();
            progressDialog = null;
        }

        // On a finishing screen the method returns after dismissing the progress dialog and
        // shows nothing.
        if (activity != null && activity.isFinishing()) {
            return;
        }

        AlertDialog dialog = null;
        // check status of response
        if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            // A logout status set by doInBackground takes priority over any result.
            LoginBase.contextLogout(activity);
        } else {
            // check null
            if (result != null) {
                // check ch status
                if (!LoginSession.LoginStatus.SUCCESS.toString().equals(chStatus) && errorMessage != null) {
                    // The error dialog needs both a non-SUCCESS ch_status and an error message; if
                    // no message is present, the list is shown instead.
                    dialog = LiveEasyUtil.createAlertDialog(activity, errorMessage, R.string.ok);
                } else {
                    // Records the start time before the list or the logout is handled.
                    LiveEasyUtil.markStartTime();
                    if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                        // logout
                        activity.logout();
                    } else {
                        // allow further tasks
                        activity.showBookingList(result);
                    }
                }
            } else {
                // A null result also covers a login status that is neither "1" nor LOGOUT, which
                // is shown as an internet error.
                dialog = LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error, R.string.msg_internet_error, R.string.ok);
            }

            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * SAX handler. startElement sets a flag for a known element, and the element's end stores
     * the trimmed text in the matching field. Values go straight into the task's fields.
     */
    public class ActivityListHandler extends DefaultHandler {

        /**
         * Times of the current schedule, created at each opening schedule tag and attached to the
         * current activity at its closing tag.
         */
        public List<String> times;
        /**
         * Activity being built, replaced at each opening activity tag. Fields such as activity_id
         * must appear inside an activity, and time inside a schedule, because storeText writes
         * into these objects.
         */
        public ActivityInfo info;
        /**
         * One flag per field element, in the order login_status, ch_status, activity_id, subject,
         * code, time, remaining_quota, deadline, enroll, error_message.
         */
        public boolean[] flags;
        // text of the current element, gathered across characters calls
        public final StringBuilder chars = new StringBuilder();


        public void startDocument() {
            // Flags are reset for each document.
            flags = new boolean[10];
        }

        public void startElement(String uri, String localName, String qName, Attributes atts) {
            String msg =
                    "attribute found, qName: " + qName + ", localName: " + localName;
            // Clearing at each start tag keeps text from before a child element out of that
            // child's value.
            chars.setLength(0);

            if ("activity".equals(localName)) {
                info = new ActivityInfo();
            } else if ("schedule".equals(localName)) {
                times = new ArrayList<String>();
            }

            if ("login_status".equals(localName)) {
                flags[0] = true;
            } else if ("ch_status".equals(localName)) {
                flags[1] = true;
            } else if ("activity_id".equals(localName)) {
                flags[2] = true;
            } else if ("subject".equals(localName)) {
                flags[3] = true;
            } else if ("code".equals(localName)) {
                flags[4] = true;
            } else if ("time".equals(localName)) {
                flags[5] = true;
            } else if ("remaining_quota".equals(localName)) {
                flags[6] = true;
            } else if ("deadline".equals(localName)) {
                flags[7] = true;
            } else if ("enroll".equals(localName)) {
                flags[8] = true;
            } else if ("error_message".equals(localName)) {
                flags[9] = true;
            }
        }

        public void endElement(String namespaceURI, String localName, String qName) {
            // Runs at every closing tag. For a closing subject tag with text "  Yoga ", the
            // subject flag is set, so "Yoga" is stored in info.name. Closing container tags find
            // no flag set and store nothing.
            storeText(chars.toString().trim());
            chars.setLength(0);
            if ("activity".equals(localName)) {
                // Activities without an id are dropped.
                if(!Util.isBlank(info.activityId)) {
                    activities.add(info);
                }
            } else if ("schedule".equals(localName)) {
                String msg =
                        UiHelper.newBuilder("schedule size: ").append(times.size()).toString();
                info.schedule = times;
            }
        }

        public void characters(char ch[], int start, int length) {
            // SAX may deliver one element's text in several pieces, so they are appended here and
            // read at the closing tag.
            chars.append(ch, start, length);
        }

        /**
         * Only the first set flag, in index order, takes the text, and that flag is cleared so the
         * next closing tag cannot reuse it.
         */
        public void storeText(String data) {

            if (flags[0]) {
                // login_status
                String msg =
                        UiHelper.concat("login_status:", data);
                loginStatus = data;
                flags[0] = false;
            } else if (flags[1]) {
                // ch_status
                String msg =
                        UiHelper.concat("ch_status:", data);
                chStatus = data;
                flags[1] = false;
            } else if (flags[2]) {
                // activity_id
                String msg =
                        UiHelper.concat("activity_id:", data);
                info.activityId = data;
                flags[2] = false;
            } else if (flags[3]) {
                // subject
                String msg =
                        UiHelper.concat("subject:", data);
                info.name = data;
                flags[3] = false;
            } else if (flags[4]) {
                // code
                String msg =
                        UiHelper.concat("code:", data);
                info.code = data;
                flags[4] = false;
            } else if (flags[5]) {
                // time
                String msg =
                        UiHelper.concat("time:", data);
                times.add(data);
                flags[5] = false;
            } else if (flags[6]) {
                // remaining_quota
                String msg =
                        UiHelper.concat("remaining_quota:", data);
                info.remainQuota = data;
                flags[6] = false;
            } else if (flags[7]) {
                // deadline
                String msg =
                        UiHelper.concat("deadline:", data);
                info.deadline = data;
                flags[7] = false;
            } else if (flags[8]) {
                // enroll
                String msg =
                        UiHelper.concat("enroll:", data);
                info.setEnroll(data);
                flags[8] = false;
            } else if (flags[9]) {
                // error_message
                String msg =
                        UiHelper.concat("error_message:", data);
                errorMessage = data;
                flags[9] = false;
            }
        }
    }

}
