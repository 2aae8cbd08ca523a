/*
 * Loads one booking's details in the background and hands them to a callback on the UI thread.
 * onPreExecute shows a progress dialog, then doInBackground requests the details with the two
 * given ids and the language code and parses the XML reply with the inner handler, which fills
 * bookingDetails, memberInfo and this task's three status fields. onPostExecute then dismisses the
 * dialog and either logs out, shows an error dialog, or passes the parsed objects to the listener.
 * The context must be an Activity, since onPostExecute casts it.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ViewBookingDetailTask extends AsyncTask<String, Integer, Boolean> {

    public final Context context;
    public ProgressDialog progressDialog;
    /**
     * Status texts set by the handler from login_status, ch_status and error_message; they stay
     * null when the reply lacks them.
     */
    public String loginStatus;
    public String chStatus;
    public String errorMessage;
    public BookingDetailCallback listener;
    /**
     * Created only when the reply is not blank, just before parsing, so the handler can write into
     * them.
     */
    public BookingActivity bookingDetails;
    public MemberInfo memberInfo;

    public ViewBookingDetailTask(Context ctxt, BookingDetailCallback listener) {
        this.context = ctxt;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(context,
                context.getText(R.string.msg_loading_title),
                context.getText(R.string.msg_loading_login));
    }

    @Override
    public Boolean doInBackground(String... param) {
        // The task yields true on success, false for a blank reply or an unsuccessful status, and
        // null on any exception.
        boolean success = false;
        try {
            Map<String, String> params = new HashMap<String, String>();
            // Needs at least two parameters, the s_id then the b_id; fewer throw and end in the
            // outer catch, returning null.
            params.put("s_id", param[0]);
            params.put("b_id", param[1]);
            params.put("lang", LiveEasyUtil.getLangCode());

            // The client is created once and kept in HttpClientHolder's fields for later tasks; a
            // failure here is only logged.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }
            AppConfig.load();
            // The request URL is the mobile base URL, the site code and the servlet path, in that
            // order.
            StringBuilder domain = new StringBuilder();
            domain.append(AppConfig.getMobileBaseUrl());
            domain.append(LoginSession.siteCode);
            domain.append("/MemberBookingDetailsServlet");
            String result;
            try {
                byte[] bytes = domain.toString().getBytes("UTF-8");
                result = HttpClientHolder.client.get(new String(bytes, "UTF-8"), params);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
                result = null;
            }
            if (!Util.isBlank(result)) {
                bookingDetails = new BookingActivity();
                memberInfo = new MemberInfo();
                // An inner class, so it writes the parsed values straight into this task's fields.
                BookingDetailsHandler handler = new BookingDetailsHandler();
                if (!Util.isBlank(result)) {
                    try {
                        XMLReader xmlReader = LiveEasyUtil.newXmlReader();
                        xmlReader.setContentHandler(handler);
                        InputSource xmlSource = new InputSource(new StringReader(result));
                        xmlReader.parse(xmlSource);
                    } catch (Exception e) {
                        Log.e("ViewBookingDetailTask", "parseXml, Exception: ", e);
                        // A malformed reply makes the task return null, which onPostExecute treats
                        // as a failure.
                        return null;
                    }
                }
                // login_status 1 means success; a missing tag leaves loginStatus null, so this
                // call throws and the task returns null.
                if (loginStatus.equalsIgnoreCase("1")) {
                    success = true;
                } else {
                    int loginStatusOrd = LoginSession.LoginStatus.LOGOUT.ordinal();
                    // A status equal to the LOGOUT ordinal marks the session logged out for
                    // onPostExecute; non-numeric text throws and yields null.
                    if (Integer.parseInt(loginStatus) == loginStatusOrd) {
                        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                    }
                    else {
                        success = false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ViewBookingDetailTask", "doInBackground, Exception: ", e);
            return null;
        }

        return success;
    }

    /**
     * Flag-driven SAX handler: startElement raises a flag for a known tag, and the matching end tag
     * stores the element's text and clears that flag.
     */
    public class BookingDetailsHandler extends DefaultHandler {

        /**
         * Raised by startElement for a known text tag and cleared in storeText once that tag's
         * text is stored; the I_ constants index it.
         */
        public boolean[] tagFlags;
        final int I_LOGIN_STATUS = 0;
        final int I_CH_STATUS = 1;
        final int I_ERROR_MSG = 2;
        final int I_MEMBER_ID = 3;
        final int I_MEMBER_NAME = 4;
        final int I_VENUE = 5;
        final int I_CONTENT = 6;
        final int I_ADULT_CHILD = 7;
        final int I_AMOUNT = 8;
        final int I_CODE = 9;
        final int I_NAME = 10;
        public List<String> venues;
        /**
         * Collected across the reply and handed to bookingDetails when the activity element ends.
         */
        public List<MemberEntry> members = new ArrayList<MemberEntry>();
        public List<MemberEntry> nonMembers = new ArrayList<MemberEntry>();
        public MemberEntry currentMember;
        public MemberEntry currentNonMember;
        public boolean inActivity;
        public boolean inFacility;
        /**
         * Sum of every amount found inside a member or non-member of the activity, e.g. 50 and
         * 30.5 give a fee of 80.5.
         */
        public float totalAmount = 0;
        public boolean inMember;
        public boolean inNonMember;
        // text of the current element, gathered across characters calls
        public final StringBuilder chars = new StringBuilder();

        @Override
        public void startDocument() {
            // Allocated at document start, so each parse begins with every flag clear.
            tagFlags = new boolean[12];
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attrs) {
            // Reset at each start tag so text that came before a child element is not mixed into
            // the child's text.
            chars.setLength(0);
            if ("login_status".equals(localName)) {
                tagFlags[I_LOGIN_STATUS] = true;
            }
            else if ("ch_status".equals(localName)) {
                tagFlags[I_CH_STATUS] = true;
            }
            else if ("error_message".equals(localName)) {
                tagFlags[I_ERROR_MSG] = true;
            }
            else if ("member_id".equals(localName)) {
                tagFlags[I_MEMBER_ID] = true;
            }
            else if ("member_name".equals(localName)) {
                tagFlags[I_MEMBER_NAME] = true;
            }
            else if ("venue".equals(localName)) {
                tagFlags[I_VENUE] = true;
            }
            else if ("content".equals(localName)) {
                tagFlags[I_CONTENT] = true;
            }
            else if ("adult_child".equals(localName)) {
                tagFlags[I_ADULT_CHILD] = true;
            }
            else if ("amount".equals(localName)) {
                tagFlags[I_AMOUNT] = true;
            }
            else if ("code".equals(localName)) {
                tagFlags[I_CODE] = true;
            }
            else if ("name".equals(localName)) {
                tagFlags[I_NAME] = true;
            }
            // Section tags set context flags; member and non-member each start a fresh
            // MemberEntry, and venues starts a fresh list.
            if ("facility".equals(localName)) {
                inFacility = true;
            }
            else if ("activity".equals(localName)) {
                inActivity = true;
            }
            else if ("member".equals(localName)) {
                inMember = true;
                currentMember = new MemberEntry();
            }
            else if ("non-member".equals(localName)) {
                inNonMember = true;
                currentNonMember = new MemberEntry();
            }
            else if ("venues".equals(localName)) {
                venues = new ArrayList<String>();
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // SAX may split one element's text across several calls; the pieces are gathered here
            // and stored when the element ends.
            chars.append(ch, start, length);
        }

        /**
         * Runs at every end tag with that element's trimmed text; only a raised flag consumes it,
         * so text of unflagged elements is dropped.
         */
        public void storeText(String data) {
            // Status tags are stored wherever they appear; at most one of them is taken per call.
            if (tagFlags[I_LOGIN_STATUS]) {
                loginStatus = data;
                tagFlags[I_LOGIN_STATUS] = false;
            }
            else if (tagFlags[I_CH_STATUS]) {
                chStatus = data;
                tagFlags[I_CH_STATUS] = false;
            }
            else if (tagFlags[I_ERROR_MSG]) {
                errorMessage = data;
                tagFlags[I_ERROR_MSG] = false;
            }
            // Inside an activity, venue text is appended to the list begun by the last venues tag,
            // and content and code fill the activity.
            if (inActivity) {
                if (tagFlags[I_VENUE]) {
                    venues.add(data);
                    tagFlags[I_VENUE] = false;
                }
                else if (tagFlags[I_CONTENT]) {
                    bookingDetails.activity.description = data;
                    tagFlags[I_CONTENT] = false;
                }
                else if (tagFlags[I_CODE]) {
                    bookingDetails.activity.code = data;
                    tagFlags[I_CODE] = false;
                }
                if (inMember) {
                    if (tagFlags[I_MEMBER_ID]) {
                        currentMember.memberId = data;
                        // member_id defaults the member type to 1; a later adult_child tag
                        // overrides it with its parsed number.
                        currentMember.memberType = 1;
                        tagFlags[I_MEMBER_ID] = false;
                    }
                    else if (tagFlags[I_MEMBER_NAME]) {
                        currentMember.name = data;
                        tagFlags[I_MEMBER_NAME] = false;
                    }
                    else if (tagFlags[I_ADULT_CHILD]) {
                        // Non-numeric adult_child or amount text throws out of the parser, so the
                        // task returns null.
                        currentMember.memberType = Integer.parseInt(data);
                        tagFlags[I_ADULT_CHILD] = false;
                    }
                    else if (tagFlags[I_AMOUNT]) {
                        totalAmount += Float.parseFloat(data);
                        tagFlags[I_AMOUNT] = false;
                    }
                }
                if (inNonMember) {
                    if (tagFlags[I_NAME]) {
                        currentNonMember.name = data;
                        tagFlags[I_NAME] = false;
                    }
                    else if (tagFlags[I_ADULT_CHILD]) {
                        currentNonMember.memberType = Integer.parseInt(data);
                        tagFlags[I_ADULT_CHILD] = false;
                    }
                    else if (tagFlags[I_AMOUNT]) {
                        totalAmount += Float.parseFloat(data);
                        tagFlags[I_AMOUNT] = false;
                    }
                }
            }
            // Inside a facility section, member_id and member_name go to memberInfo.
            if (inFacility) {
                if (tagFlags[I_MEMBER_ID]) {
                    memberInfo.setMemberId(data);
                    tagFlags[I_MEMBER_ID] = false;
                }
                else if (tagFlags[I_MEMBER_NAME]) {
                    memberInfo.setMemberName(data);
                    tagFlags[I_MEMBER_NAME] = false;
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String name) {
            // Stored before the section bookkeeping below, so it happens while context flags such
            // as inMember are still set.
            storeText(chars.toString().trim());
            chars.setLength(0);
            if ("activity".equals(localName)) {
                // The handler's lists are assigned, not copied, so entries added afterwards also
                // appear in bookingDetails.
                bookingDetails.members = members;
                bookingDetails.nonMembers = nonMembers;                
                bookingDetails.fee = totalAmount;
            }
            else if ("member".equals(localName)) {
                // Appended only at its end tag, after all of its child fields have been stored.
                if (currentMember != null) {
                    members.add(currentMember);
                    inMember = false;
                }
            }
            else if ("non-member".equals(localName)) {
                if (currentNonMember != null) {
                    nonMembers.add(currentNonMember);
                    inNonMember = false;
                }
            }
            else if ("venues".equals(localName)) {
                bookingDetails.activity.venues = venues;
            }
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && !((Activity) context).isDestroyed()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // context must be an Activity; once it is finishing, nothing is shown.
        if (!((Activity) context).isFinishing()) {
            // LoginStatus.loginSts is static and is set to LOGOUT by doInBackground; that case
            // logs out through LoginBase instead of showing results.
            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                LoginBase.contextLogout(context);
            }
            else {
                // Results are used when ch_status equals LoginSession.LoginStatus.SUCCESS as text
                // or no error message came back; otherwise the server's message is shown.
                if (LoginSession.LoginStatus.SUCCESS.toString().equals(chStatus)
                        || errorMessage == null) {
                    // Only an explicit true reaches the listener; false or null, e.g. after a
                    // parse failure, shows the generic internet error.
                    if (Boolean.TRUE.equals(result)) {
                        LiveEasyUtil.markStartTime();
                        listener.onResult(bookingDetails, memberInfo);
                        return;
                    }else{
                        LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
                    }
                }
                else {
                    LiveEasyUtil.createAlertDialog(context, errorMessage, R.string.ok).show();
                }
            }
        }
    }

}
