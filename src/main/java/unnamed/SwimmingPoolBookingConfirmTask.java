/*
 * Sends a swimming pool enrolment for the SwimmingPoolBookingConfirm screen and routes the user by
 * the server's XML reply. onPreExecute shows a progress dialog. doInBackground posts the session,
 * language, activity id and lists of selected members and named non-members, then parses the reply
 * with StatusXmlHandler, which fills the task's status fields and the order's reference number.
 * onPostExecute dismisses the dialog and then logs out, shows the server's error, opens
 * SwimmingPoolBookingSuccessful or shows the internet error.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.SwimmingPoolBookingConfirm;
import com.syralio.liveEasy.club.SwimmingPoolBookingSuccessful;

import java.io.StringReader;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SwimmingPoolBookingConfirmTask extends AsyncTask<String, Void, BookingActivity> {
    public final SwimmingPoolBookingConfirm activity;
    /**
     * Set from ch_status by StatusXmlHandler; onPostExecute compares it with the SUCCESS
     * constant's name.
     */
    public String chStatus;
    /**
     * Server text from error_message, shown as is when ch_status isn't SUCCESS; stays null if the
     * reply has none.
     */
    public String errorMessage;
    /**
     * login_status text from the reply; null until parsing finds that element.
     */
    public String loginStatus;

    public SwimmingPoolBookingConfirmTask(SwimmingPoolBookingConfirm activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        // Stored in progressDialog so onPostExecute can dismiss it once the request ends.
        this.progressDialog = ProgressDialog.show(this.activity, activity.getText(R.string.msg_loading_title),
                this.activity.getText(R.string.msg_loading_login));
    }

    @Override
    public BookingActivity doInBackground(String[] params) {
        BookingActivity bookingActivity = null;
        try {

            final HashMap<String, String> postParameter = new HashMap<String, String>();

            postParameter.put("os", "2");

            postParameter.put("s_id", params[0]);
            postParameter.put("lang", LiveEasyUtil.getLangCode());

            postParameter.put("activity_id", activity.poolOrder.activity.activityId);

            String memberIdList = "";
            String memberFeeType = "";

            int memberCount = 0;
            // Only members with status 1 are sent, and member_id and member_fee_type stay
            // index-aligned, with fee type 1 for memberType 1 and 2 otherwise. memberCount counts
            // every entry, selected or not, so only the entry at index 0 is written without a
            // leading comma. Example: A (status 1, type 1), B (status 0), C (status 1, type 3)
            // give "A,C" and "1,2".
            for (MemberEntry member : activity.poolOrder.members) {
                if (member.status == 1) {
                    if (memberCount == 0) {
                        memberIdList += member.memberId;
                        memberFeeType += (member.memberType == 1) ? "1" : "2";

                        String memberId = "member_id get:" + memberIdList;
                        String feeType = "member_fee_type get:" + memberFeeType;
                    } else {
                        memberIdList += "," + member.memberId;
                        memberFeeType += "," + ((member.memberType == 1) ? "1" : "2");

                        String memberId = "member_id get:" + memberIdList;
                        String feeType = "member_fee_type get:" + memberFeeType;
                    }
                }
                memberCount++;
            }

            postParameter.put("member_id", memberIdList);
            postParameter.put("member_fee_type", memberFeeType);


            String nonMemberIdList = "";
            String nonMemberFeeType = "";
            int nonMemberCount = 0;
            // Non-members are sent by name, and only when the name isn't blank; the comma and
            // fee-type rules match the member loop.
            for (MemberEntry nonMember : activity.poolOrder.nonMembers) {
                if (!Util.isBlank(nonMember.name)) {
                    if (nonMemberCount == 0) {
                        nonMemberIdList += nonMember.name;
                        nonMemberFeeType += (nonMember.memberType == 1) ? "1" : "2";

                        String member_id = "non_member_id get:" + memberIdList;
                        String member_fee_type = "non_member_fee_type get:" + memberFeeType;
                    } else {
                        nonMemberIdList += "," + nonMember.name;
                        nonMemberFeeType += "," + ((nonMember.memberType == 1) ? "1" : "2");

                        String member_id = "non_member_id get:" + memberIdList;
                        String member_fee_type = "non_member_fee_type get:" + memberFeeType;
                    }
                }
                nonMemberCount++;
            }

            postParameter.put("nonmember_name", nonMemberIdList);
            postParameter.put("nonmember_fee_type", nonMemberFeeType);


            // The shared client is made on first use; if that fails, postForm throws below, the
            // exception is logged and response stays null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }
            AppConfig.load();
            final String url = AppConfig.getMobileBaseUrl() + LoginSession.siteCode + "/EnrollActivityServlet";
            String response = null;
            try {
                final byte[] urlBytes = url.getBytes("UTF-8");
                response = HttpClientHolder.client.postForm(new String(urlBytes, "UTF-8"), postParameter);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in postHttps: ", e);
            }

            String domain = "domain: " + AppConfig.getMobileBaseUrl() + LoginSession.siteCode + "/EnrollActivityServlet" + postParameter;
            String result = "ActivityBookingConfirmTask response: " + response;
            // With no reply nothing is parsed and null is returned, which onPostExecute turns into
            // the internet error dialog unless a logout is already recorded.
            if (!Util.isBlank(response)) {
                final StatusXmlHandler statusXmlHandler = new StatusXmlHandler();
                if (!Util.isBlank(response)) {
                    try {
                        // Parse errors are only logged; the fields keep whatever was read before
                        // the failure.
                        final XMLReader xmlReader = LiveEasyUtil.newXmlReader();
                        xmlReader.setContentHandler(statusXmlHandler);
                        xmlReader.parse(new InputSource(new StringReader(response)));
                    } catch (Exception ex) {
                        Log.e("SPBConfirmTask", "parseXml, Exception: ", ex);
                    }
                }
                // login_status "1" returns the order, whose referenceNumber the handler has just
                // filled. A reply without login_status leaves it null, so this call throws into
                // the outer catch and the task returns null.
                if (loginStatus.equalsIgnoreCase("1")) {
                    return this.activity.poolOrder;
                } else {
                    // A code equal to LOGOUT's ordinal records the logout in the shared state that
                    // onPostExecute checks first; a non-numeric code throws into the outer catch.
                    if (Integer.parseInt(loginStatus) == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        return bookingActivity;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SPBConfirmTask", "doInBackground, Exception: ", e);
        }
        return bookingActivity;
    }

    @Override
    public void onPostExecute(BookingActivity result) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (this.progressDialog != null && (this.activity == null || !this.activity.isDestroyed())) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        if (this.activity == null || !this.activity.isFinishing()) {
            // A recorded logout takes precedence over both the error message and a successful
            // result.
            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                LoginBase.contextLogout(this.activity);
                return;
            }
            AlertDialog dialog = null;
            // A server error message wins even when login_status was 1 and an order was returned.
            if (!LoginSession.LoginStatus.SUCCESS.toString().equals(chStatus) && this.errorMessage != null) {
                dialog = LiveEasyUtil.createAlertDialog(this.activity, this.errorMessage, R.string.ok);
            } else if (result != null) {
                LiveEasyUtil.markStartTime();
                if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                    this.activity.logout();
                } else {
                    Intent successIntent = new Intent(this.activity, SwimmingPoolBookingSuccessful.class);
                    successIntent.putExtra("ref_no", result.referenceNumber);
                    this.activity.startActivity(successIntent);
                }
                return;
            } else {
                // Reached with no result and no server message: no reply, a parse failure, or a
                // login_status other than 1 and LOGOUT.
                dialog = LiveEasyUtil.createAlertDialogWithTitle(this.activity, R.string.error, R.string.msg_internet_error, R.string.ok);
            }
            dialog.show();
        }
    }

    public ProgressDialog progressDialog;
    /**
     * SAX handler for the enrolment reply: startElement raises the flag of a known element,
     * characters copies its text into the task or the order, and endElement clears every flag, so
     * text outside these elements is ignored.
     */
    public class StatusXmlHandler extends DefaultHandler {
        public boolean[] flags;
        private final StringBuilder text = new StringBuilder();

        @Override
        public void startDocument() {
            // Indexes 0 to 4 stand for login_status, ch_status, enroll_status, reference_number
            // and error_message; the array is made new for each document.
            this.flags = new boolean[5];
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            String result = "attribute found, qName: " + qName + ", localName: " + localName;
            // Each start tag empties the buffer so one element's text is not appended to the
            // previous one's.
            text.setLength(0);

            if ("login_status".equals(localName)) {
                this.flags[0] = true;
            } else if ("ch_status".equals(localName)) {
                this.flags[1] = true;
            } else if ("enroll_status".equals(localName)) {
                this.flags[2] = true;
            } else if ("reference_number".equals(localName)) {
                this.flags[3] = true;
            } else if ("error_message".equals(localName)) {
                this.flags[4] = true;
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            java.util.Arrays.fill(this.flags, false);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // The parser may split one text node over several calls; the buffer gathers them, and
            // each call rewrites the field with the whole trimmed text so far, so the last call
            // leaves the full value.
            text.append(ch, start, length);
            String value = text.toString().trim();
            if (this.flags[0]) {
                String result = "login_status:" + value;
                loginStatus = value;
            } else if (this.flags[1]) {
                String result = "ch_status:" + value;
                chStatus = value;
            } else if (this.flags[2]) {
                String result = "enroll_status:" + value;
            } else if (this.flags[3]) {
                String result = "reference_number:" + value;
                // Written straight into the order that doInBackground returns on success.
                activity.poolOrder.referenceNumber = value;
            } else if (this.flags[4]) {
                String result = "error_message:" + value;
                errorMessage = value;
            }
        }

    }
}
