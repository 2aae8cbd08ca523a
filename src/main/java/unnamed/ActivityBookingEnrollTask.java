/*
 * Loads the enrollment form for one session in the background and shows it on screen. onPreExecute
 * shows a progress dialog on the UI thread. doInBackground then sends the session id to the enroll
 * servlet and parses the XML reply with the inner SAX handler, which writes members and status
 * strings straight into this task's fields. onPostExecute dismisses the dialog and reads those
 * fields together with the returned list to log out, fill the form, or show an error dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.ActivityBookingEnroll;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The first String argument is the session id; the result is the parsed member list, or null when
 * nothing usable came back.
 */
public class ActivityBookingEnrollTask  extends AsyncTask<String, Void , List<MemberEntry>> {

    public final ActivityBookingEnroll activity;
    public ProgressDialog progressDialog;
    /**
     * The parser appends one entry here at each closing member element.
     */
    public List<MemberEntry> members = new ArrayList<>();
    /**
     * Holds the text of login_status; only "1" lets the parsed members become the result.
     */
    public String loginStatus;
    /**
     * Compared in onPostExecute with the name of the SUCCESS login status.
     */
    public String chStatus;
    /**
     * Holds the text of error_message; when set and chStatus is not success, it is shown to the
     * user.
     */
    public String errorMessage;

    public ActivityBookingEnrollTask(
            ActivityBookingEnroll activity){
        this.activity = activity;
    }

    @Override
    public void onPreExecute(){
        progressDialog = ProgressDialog.show(activity,
                activity.getText(R.string.msg_loading_title),
                activity.getText(R.string.msg_loading_login));
    }

    @Override
    public List<MemberEntry> doInBackground(String... param) {
        // Stays null unless the login status is "1"; onPostExecute treats null as a connection
        // error.
        List<MemberEntry> lst_member = null ;
        try{
            Map<String, String> params = new HashMap<String, String>();
            // If no argument was passed, this throws, and the outer catch turns it into a null
            // result.
            params.put("s_id", param[0]);
            params.put("lang", LiveEasyUtil.getLangCode());

            StringBuilder builder = new StringBuilder();
            builder.append(" s_id: ").append(param[0]);

            // The client is created once and shared; if creation fails the error is only logged,
            // the get call below then throws, the catch leaves response null, and the task returns
            // null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }
            // Config must be loaded before its base URL is read; the URL is base URL + site code +
            // "/EnrollActivityFormServlet".
            AppConfig.load();
            String requestURL = AppConfig.getMobileBaseUrl()
                    + LoginSession.siteCode + "/EnrollActivityFormServlet";
            String response = null;
            try {
                String encodedURL = new String(requestURL.getBytes("UTF-8"), "UTF-8");

                // Any request failure is logged and leaves response null.
                response = HttpClientHolder.client.get(encodedURL,
                        params);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            StringBuilder builder2 = new StringBuilder();
            builder2.append("domain: ").append(requestURL).append(params);

            StringBuilder builder3 = new StringBuilder();
            builder3.append("public class ActivityBookingEnrollTask extends AsyncTask<String, Void , List<ActMember>> {")
                    .append("\n response: ").append(response);
            // An empty or blank reply ends the task with null, which onPostExecute shows as an
            // internet error.
            if(Util.isBlank(response)) {
                return null;
            }
            EnrollXmlHandler handler = new EnrollXmlHandler();
            if (!Util.isBlank(response)) {
                try {
                    XMLReader xr = LiveEasyUtil.newXmlReader();
                    xr.setContentHandler(handler);
                    xr.parse(new InputSource(new StringReader(response)));
                } catch (Exception ex) {
                    Log.e("ActivityBookingDetailTask", "parseXml, Exception: ", ex);
                    // Malformed XML also yields null rather than a partial list.
                    return null;
                }
            }
            // "1" returns the members; a value equal to the LOGOUT ordinal sets the global status
            // so onPostExecute logs out; anything else leaves the result null. The outer catch
            // turns a missing or non-numeric login_status into a null result.
            if(this.loginStatus.equalsIgnoreCase("1")){
                lst_member = members;
            }else if (Integer.parseInt(this.loginStatus) == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
            }
        }catch(Exception ex) {
            Log.e("ActivityBookingDetailTask", "doInBackground, Exception: ", ex);
        }
        return lst_member;
    }

    /**
     * startElement raises one flag for each known element, endElement passes the trimmed text to
     * storeText, and storeText writes it to the matching field and lowers the flag.
     */
    public class EnrollXmlHandler extends DefaultHandler {
        /**
         * Indexes 0 to 5 stand for login_status, ch_status, member_name, member_id, principal_card
         * and error_message; the array is only allocated in startDocument.
         */
        public boolean[] fieldFlags;
        /**
         * Replaced at each member start, so child values always go to the member currently open.
         */
        public MemberEntry currentMember;
        // text of the current element, gathered across characters calls
        public final StringBuilder chars = new StringBuilder();

        @Override
        public void characters(char[] ch, int start, int length) {
            // A parser may deliver one element's text in several pieces, so they are joined here.
            chars.append(ch, start, length);
        }

        /**
         * Only the first raised flag in index order is handled, and at most one flag is cleared
         * per call.
         */
        public void storeText(String value) {
            if (fieldFlags[0]) {
                UiHelper.concatDiscard("login_status:", value);
                loginStatus = value;
                fieldFlags[0] = false;
            } else if (fieldFlags[1]) {
                UiHelper.concatDiscard("ch_status:", value);
                chStatus = value;
                fieldFlags[1] = false;
            } else if (fieldFlags[2]) {
                UiHelper.concatDiscard("member_name:", value);
                currentMember.name = value;
                fieldFlags[2] = false;
            } else if (fieldFlags[3]) {
                UiHelper.concatDiscard("member_id:", value);
                currentMember.memberId = value;
                fieldFlags[3] = false;
            } else if (fieldFlags[4]) {
                UiHelper.concatDiscard("principal_card:", value);
                try {
                    // A non-numeric value is logged and leaves principal unchanged.
                    currentMember.principal = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    Log.e("ActivityBookingDetailTask", "principal_card, Exception: ", e);
                }
                fieldFlags[4] = false;
            } else if (fieldFlags[5]) {
                UiHelper.concatDiscard("error_message:", value);
                errorMessage = value;
                fieldFlags[5] = false;
            }
        }

        @Override
        public void endElement(String namespaceURI, String localName, String qName) {
            // Runs for every closing tag; container tags such as member raise no flag, so nothing
            // is stored for them.
            storeText(chars.toString().trim());
            chars.setLength(0);
            // The member is added only after its child elements have filled it.
            if ("member".equals(localName)) {
                members.add(currentMember);
            }
        }

        @Override
        public void startDocument() {
            // Every parse starts with all six flags lowered.
            fieldFlags = new boolean[6];
        }

        @Override
        public void startElement(String namespaceURI, String localName, String qName,
                                 Attributes atts) {
            StringBuilder builder = new StringBuilder();
            builder.append("attribute found, qName: ").append(qName)
                    .append(", localName: ").append(localName);
            // Clearing at each start drops whitespace between tags, so the buffer holds only the
            // current element's own text.
            chars.setLength(0);
            if ("member".equals(localName)) {
                currentMember = new MemberEntry();
            }
            if ("login_status".equals(localName)) {
                fieldFlags[0] = true;
            } else if ("ch_status".equals(localName)) {
                fieldFlags[1] = true;
            } else if ("member_name".equals(localName)) {
                fieldFlags[2] = true;
            } else if ("member_id".equals(localName)) {
                fieldFlags[3] = true;
            } else if (("principal_card").equals(localName)) {
                fieldFlags[4] = true;
            } else if ("error_message".equals(localName)) {
                fieldFlags[5] = true;
            }

        }

    }

    @Override
    public void onPostExecute(List<MemberEntry> memberList) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (activity == null || !activity.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // UI work is skipped while the screen is finishing.
        if (activity == null || !activity.isFinishing()) {
            // A logout reported by the server ends the flow here.
            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT){
                LoginBase.contextLogout(activity);
                return;
            }
            // The form is shown when ch_status equals SUCCESS's name or the reply had no
            // error_message; otherwise the server's message is shown.
            if(LoginSession.LoginStatus.SUCCESS.toString().equals(chStatus) || errorMessage == null) {
                    // A null list covers a network failure, a parse failure, or a login status
                    // other than "1".
                    if (memberList != null) {
                        LiveEasyUtil.markStartTime();
                        if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                            activity.logout();
                        } else {
                            // Hands the parsed members to the screen.
                            activity.populateForm(memberList);
                        }

                    } else {
                        AlertDialog dialog = LiveEasyUtil.createAlertDialogWithTitle(activity,
                                R.string.error,
                                R.string.msg_internet_error,
                                R.string.ok);
                        dialog.show();
                    }
            } else {
                // Shows the error_message text exactly as the server sent it.
                AlertDialog dialog = LiveEasyUtil.createAlertDialog(activity, errorMessage,
                        R.string.ok);
                dialog.show();
            }
        }

    }
}
