/*
 * Fetches one activity's details in the background. doInBackground sends two ids and the language
 * to the site's ActivityDetailsServlet, parses the XML reply with the inner SAX handler, and
 * returns detail.activity only when login_status is "1". The handler writes most values straight
 * into detail.activity and puts login status, ch_status and error text in the task's fields, which
 * onPostExecute reads after the parse. onPreExecute shows a progress dialog; onPostExecute
 * dismisses it and then builds the table, logs out or shows an error alert.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.SwimmingPoolBookingDetail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SwimmingPoolBookingDetailTask extends AsyncTask<String, Void, ActivityInfo> {

    /**
     * The owning screen, which also serves as the Context for dialogs and holds the activity
     * object the parser fills.
     */
    public final SwimmingPoolBookingDetail detail;
    public ProgressDialog progressDialog;
    /**
     * Raw login_status text; if the element is absent it stays null, so the equalsIgnoreCase check
     * throws and the outer catch returns null.
     */
    public String loginStatus;
    public String chStatus;
    /**
     * Stays null unless an error_message element appears, and onPostExecute treats null as
     * success.
     */
    public String errorMessage;

    public SwimmingPoolBookingDetailTask(SwimmingPoolBookingDetail swimmingPoolBookingDetail) {
        detail = swimmingPoolBookingDetail;
    }

    /**
     * startElement raises the flag for a known tag, and the matching end tag stores the element's
     * trimmed text and lowers it.
     */
    public class BookingDetailXmlHandler extends DefaultHandler {
        /**
         * Indexes into flags; TAG_COUNT sizes the array, so a new tag needs a constant below it
         * and TAG_COUNT raised by one.
         */
        private static final int TAG_LOGIN_STATUS = 0;
        private static final int TAG_CH_STATUS = 1;
        private static final int TAG_CONTENT = 2;
        private static final int TAG_VENUE = 3;
        private static final int TAG_QUOTA = 4;
        private static final int TAG_ENROLLMENT_MEHTOD= 5;
        private static final int TAG_AGE = 6;
        private static final int TAG_ADULT = 7;
        private static final int TAG_CHILD = 8;
        private static final int TAG_PERIOD = 9;
        private static final int TAG_ERROR_MESSAGE = 10;
        private static final int TAG_COUNT = 11;
        /**
         * Created in startDocument, so no handler method that uses it may run before a document
         * starts.
         */
        public boolean[] flags;
        /**
         * Fee text kept between an adult or child element and the enclosing member_fee or
         * nonmember_fee end tag, which parses and resets it.
         */
        public String adultFee;
        public String childFee;
        /**
         * Recreated at each venues start tag and handed to detail.activity at its end tag.
         */
        public List<String> venues;
        // text of the current element, gathered across characters calls
        public final StringBuilder chars = new StringBuilder();

        @Override
        public void characters(char[] ch, int start, int length) {
            chars.append(ch, start, length);
        }

        /**
         * Called at every end tag; only the first raised flag in this order takes the text, and
         * end tags with no raised flag, such as venues or member_fee, change nothing.
         */
        public void storeText(String value) {
            if (flags[TAG_LOGIN_STATUS]) {
                UiHelper.concat("login_status:", value);
                loginStatus = value;
                flags[TAG_LOGIN_STATUS] = false;
            } else if (flags[TAG_CH_STATUS]) {
                UiHelper.concat("ch_status:", value);
                chStatus = value;
                flags[TAG_CH_STATUS] = false;
            } else if (flags[TAG_CONTENT]) {
                UiHelper.concat("content:", value);
                detail.activity.description = value;
                flags[TAG_CONTENT] = false;
            } else if (flags[TAG_VENUE]) {
                String str = "venue:" + value;
                // Empty venue elements are dropped; the list exists only after a venues start tag,
                // so each venue must sit inside venues.
                if (!value.equalsIgnoreCase("")) {
                    venues.add(value);
                }
                flags[TAG_VENUE] = false;
            } else if (flags[TAG_QUOTA]) {
                UiHelper.concat("quota:", value);
                detail.activity.quota = value;
                flags[TAG_QUOTA] = false;
            } else if (flags[TAG_ENROLLMENT_MEHTOD]) {
                UiHelper.concat("enrollment_method:", value);
                detail.activity.enrollMethod = value;
                flags[TAG_ENROLLMENT_MEHTOD] = false;
            } else if (flags[TAG_AGE]) {
                UiHelper.concat("age:", value);
                detail.activity.age = value;
                flags[TAG_AGE] = false;
            } else if (flags[TAG_ADULT]) {
                String str = "adult:" + value;
                // A blank fee becomes "0" so the later Float.parseFloat succeeds; for example
                // <adult> </adult> trims to "" and stores "0".
                adultFee = (Util.isBlank(value)) ? "0" : value;
                flags[TAG_ADULT] = false;
            } else if (flags[TAG_CHILD]) {
                String str = "child:" + value;
                childFee = (Util.isBlank(value)) ? "0" : value;
                flags[TAG_CHILD] = false;
            } else if (flags[TAG_PERIOD]) {
                UiHelper.concat("period:", value);
                detail.activity.enrollmentDate = value;
                flags[TAG_PERIOD] = false;
            } else if (flags[TAG_ERROR_MESSAGE]) {
                UiHelper.concat("error_message:", value);
                errorMessage = value;
                flags[TAG_ERROR_MESSAGE] = false;
            }
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            String str = "attribute found, qName: " + qName + ", localName: " + localName;
            // Text gathered before this start tag belongs to the parent element and is discarded.
            chars.setLength(0);
            if ("venues".equals(localName)) {
                venues = new ArrayList<String>();
            }

            // Matching uses localName, so it relies on the reader reporting local names.
            if ("login_status".equals(localName)) {
                flags[TAG_LOGIN_STATUS] = true;
            } else if ("ch_status".equals(localName)) {
                flags[TAG_CH_STATUS] = true;
            } else if ("content".equals(localName)) {
                flags[TAG_CONTENT] = true;
            } else if ("venue".equals(localName)) {
                flags[TAG_VENUE] = true;
            } else if ("quota".equals(localName)) {
                flags[TAG_QUOTA] = true;
            } else if ("enrollment_method".equals(localName)) {
                flags[TAG_ENROLLMENT_MEHTOD] = true;
            } else if ("age".equals(localName)) {
                flags[TAG_AGE] = true;
            } else if ("adult".equals(localName)) {
                flags[TAG_ADULT] = true;
            } else if ("child".equals(localName)) {
                flags[TAG_CHILD] = true;
            } else if ("period".equals(localName)) {
                flags[TAG_PERIOD] = true;
            } else if ("error_message".equals(localName)) {
                flags[TAG_ERROR_MESSAGE] = true;
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            // Every end tag passes the trimmed buffer to storeText and then clears it for the next
            // element.
            storeText(chars.toString().trim());
            chars.setLength(0);
            if ("venues".equals(localName)) {
                detail.activity.venues = venues;
            } else if ("member_fee".equals(localName)) {
                // Uses the adult and child values stored since the last reset; both start as null,
                // so a member_fee with no child element throws in parseFloat, and doInBackground's
                // parse catch turns that into a null result.
                detail.activity.memberAdultFee = Float.parseFloat(adultFee);
                detail.activity.memberChildFee = Float.parseFloat(childFee);

                // Reset so the nonmember block does not reuse member fees when its own adult or
                // child element is missing.
                adultFee = "0";
                childFee = "0";
            } else if ("nonmember_fee".equals(localName)) {
                detail.activity.nonMemberAdultFee = Float.parseFloat(adultFee);
                detail.activity.nonMemberChildFee = Float.parseFloat(childFee);
                adultFee = "0";
                childFee = "0";
            }
        }

        @Override
        public void startDocument() {
            // Only flags is reset for each document; the fee strings, venues and buffer keep their
            // values.
            flags = new boolean[TAG_COUNT];
        }
    }

    @Override
    public void onPreExecute() {
        // Runs on the UI thread before doInBackground; kept in a field so onPostExecute can
        // dismiss it.
        progressDialog = ProgressDialog.show(detail, detail.getText(R.string.msg_loading_title), detail
                .getText(R.string.msg_loading_login));
    }


    /**
     * strings[0] is sent as s_id and strings[1] as activity_id; fewer than two arguments throw
     * ArrayIndexOutOfBoundsException, which the outer catch turns into a null result.
     */
    @Override
    public ActivityInfo doInBackground(String... strings) {
        try{
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("s_id", strings[0]);
            parameters.put("activity_id", strings[1]);
            parameters.put("lang", LiveEasyUtil.getLangCode());

            String str = " s_id: " + strings[0];
            String str1 = " activity_id: " + strings[1];

            // The shared client is created on first use; a failure is only logged and leaves
            // client null, so the get below throws, the exception is caught, and response stays
            // null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }
            /* Get HttpClient data */
            String response = null;
            AppConfig.getBaseUrl();
            String url = AppConfig.getBaseUrl() + "/mobile/" + LoginSession.siteCode + "/ActivityDetailsServlet";
            try {
                byte[] urlByte = url.getBytes("UTF-8");
                String domain = new String(urlByte, "UTF-8");
                // Any failure here leaves response null, and the blank check below then returns
                // null.
                response = HttpClientHolder.client.get(domain, parameters);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            String str2 = "domain: " + AppConfig.getBaseUrl() + "/mobile/" + LoginSession.siteCode + "/ActivityDetailsServlet" + parameters;
            String str3 = "ActivityDetail response: " + response;

            if (Util.isBlank(response)) {
                return null;
            }
            BookingDetailXmlHandler handler = new BookingDetailXmlHandler();
            if (!Util.isBlank(response)) {
                try {
                    XMLReader xr = LiveEasyUtil.newXmlReader();
                    xr.setContentHandler(handler);
                    xr.parse(new InputSource(new StringReader(response)));
                } catch (Exception e) {
                    Log.e("SwimmingPoolBookingDetailTask", "parseXml, Exception: ", e);
                    return null;
                }
            }

            // "1" means success; any other value is parsed as an integer and compared with
            // LOGOUT's ordinal, so if LOGOUT is declared third, a reply of "2" sets the global
            // status to LOGOUT. Non-numeric text throws NumberFormatException, caught below.
            boolean isLoginSuccess = loginStatus.equalsIgnoreCase("1");
            if (!isLoginSuccess) {
                int status = Integer.parseInt(loginStatus);
                if (status == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                    LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                }
                return null;
            }
            // Returns the same detail.activity object the handler filled, not a copy.
            return detail.activity;
        }catch (Exception e) {
            Log.e("SwimmingPoolBookingDetailTask", "doInBackground, Exception: ", e);
            return null;
        }
    }

    @Override
    public void onPostExecute(ActivityInfo activityInfo) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (detail == null || detail.isDestroyed() == false)) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // All other UI work is skipped once the activity is finishing.
        if (detail == null || detail.isFinishing() == false) {
            // A LOGOUT status takes priority over any result, even a non-null one.
            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                LoginBase.contextLogout(detail);
                return;
            }
            AlertDialog alert = null;
            // A null result covers every failure in doInBackground, whether network, parse or a
            // refused login, so all of them show the same internet-error alert.
            if (activityInfo == null) {
                alert = LiveEasyUtil.createAlertDialogWithTitle(detail, R.string.error, R.string.msg_internet_error, R.string.ok);
            } else {
                // Counts as success when chStatus equals the text of SUCCESS or when no
                // error_message arrived; for example, a chStatus of "FAIL" with no error_message
                // still builds the table.
                if (LoginSession.LoginStatus.SUCCESS.toString().equals(chStatus) || errorMessage == null) {
                    LiveEasyUtil.markStartTime();
                    if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                        detail.logout();
                        return;
                    }
                    detail.buildDetailTable();
                    return;
                } else {
                    alert = LiveEasyUtil.createAlertDialog(detail, errorMessage, R.string.ok);
                }
            }
            // Reached only through the two branches that assign alert, so alert is not null here.
            alert.show();
        }
    }
}
