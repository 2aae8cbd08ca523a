/*
 * Runs the member booking request off the main thread and hands the parsed result to either a
 * FunctionWidget or an OrderListCallback. doInBackground builds the request parameters, creates
 * the shared HTTPS client on first use, fetches the XML and feeds it through BookingXmlHandler.
 * That handler writes the login status, channel status, error text and both result lists straight
 * into this task's fields. onPostExecute then reads those fields on the main thread and checks, in
 * order: logout, channel error, success, and otherwise failure. Widget mode applies when a widget
 * is given with no listener; any other combination takes the callback and dialog path.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.widget.FunctionWidget;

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
 * Fetches the member booking list as XML, parses it into bookingActivities and facilities, and
 * reports to either a FunctionWidget or an OrderListCallback.
 */
public class BookingListTask extends AsyncTask {
    public OrderListCallback listener;

    public Context context;
    public ProgressDialog progressDialog = null;
    public String errorMessage;

    /**
     * Raw text of login_status and ch_status, set by the parser; each stays null if the response
     * lacks that element.
     */
    public String loginStatus;
    public String channelStatus;

    /**
     * Created by the parser only at a member_booking start tag, so both stay null when that tag
     * never arrives.
     */
    public ArrayList<BookingActivity> bookingActivities;
    public ArrayList<MemberInfo> facilities;

    public FunctionWidget functionWidget;

    /**
     * A widget with a null listener selects widget mode. In any other case the listener receives
     * the results, so it must be non-null whenever a load succeeds.
     */
    public BookingListTask(Context context, FunctionWidget functionWidget, OrderListCallback listener) {
        this.context = context;
        this.listener = listener;
        this.functionWidget = functionWidget;
    }

    @Override
    public void onPreExecute() {
        // The loading dialog appears only when there is no widget and there is a listener; widget
        // refreshes show no dialog.
        if (functionWidget == null && listener != null) {
            progressDialog = ProgressDialog.show(context, context.getText(R.string.msg_loading_title), context.getText(R.string.msg_loading_login));
        }
    }

    @Override
    public Object doInBackground(Object[] args) {
        // Every argument must be a String, or the array copy throws ArrayStoreException; only the
        // first is used, sent as s_id.
        String[] q = java.util.Arrays.copyOf(args, args.length, String[].class);
        Map<String, String> params;
        try {
            params = new HashMap<String, String>();
            params.put("s_id", q[0]);
            params.put("lang", LiveEasyUtil.getLangCode());

            String log = " s_id: " + q[0];

            // Create the shared HTTPS client on first use
            if (HttpClientHolder.client == null) {
                // A failure here is only logged. The client stays null, so the get call below
                // fails inside its own try and leaves response null.
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }
        } catch (Exception e) {
            Log.e("ViewBookingListTask", "doInBackground, Exception: ", e);
            return null;
        }

        try {
            AppConfig.load();

            // The address is the value returned by AppConfig.load() followed by the current
            // session's site code.
            String url = AppConfig.load() + "/mobile/" + LoginSession.siteCode + "/MemberBookingExtraServlet";

            String response;
            try {
                byte[] bytes = url.getBytes("UTF-8");
                // Any request failure is logged and becomes a null response, which the blank check
                // below treats as failure, so the task returns false.
                response = HttpClientHolder.client.get(new String(bytes, "UTF-8"), params);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
                response = null;
            }

            String responseLog = "MemberBookingExtraServlet response: " + response;

            // A blank response skips parsing and status handling entirely, returning false without
            // touching the static login state.
            if (!Util.isBlank(response)) {
                // xml processing
                BookingXmlHandler bookingXmlHandler = new BookingXmlHandler();
                boolean parseFailed = false;
                if (!Util.isBlank(response)) {
                    try {
                        XMLReader xr = LiveEasyUtil.newXmlReader();
                        xr.setContentHandler(bookingXmlHandler);
                        // Parsing fills this task's fields through the handler. An exception
                        // part-way, such as non-numeric status text, keeps whatever was stored
                        // before it and marks the parse as failed.
                        xr.parse(new InputSource(new StringReader(response)));
                    } catch (Exception e) {
                        Log.e("ViewBookingListTask", "parseXml, Exception: ", e);
                        parseFailed = true;
                    }
                }

                // Only a login status of "1" can yield true, and a parse error still gives false
                // here. A missing login_status leaves loginStatus null, and the resulting
                // exception is caught below, returning null.
                if (loginStatus.equalsIgnoreCase("1")) {
                    return !parseFailed;
                }
                // Any other status is read as a number and compared with the LOGOUT ordinal;
                // non-numeric text throws and ends in the outer catch, returning null.
                if (Integer.parseInt(loginStatus) == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                    LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                }

            }
            // Reached for blank responses and for every status other than "1", including logout.
            return false;

        } catch (Exception e) {
            Log.e("ViewBookingListTask", "doInBackground, Exception: ", e);
            return null;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // A null result (from an exception) and false both reach the failure branch at the end,
        // unless the logout or channel checks return first.
        Boolean success = (Boolean) result;
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && !((Activity) context).isDestroyed()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Once the dialog is handled, a screen that is finishing gets no further UI.
        if (((Activity) context).isFinishing()) {
            return;
        }

        // loginSts is a static field, so a LOGOUT value set before this task ran also takes this
        // branch. In callback mode it logs the context out.
        if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            if (functionWidget != null && listener == null) {
                functionWidget.showUpdateFailed();
            } else {
                LoginBase.contextLogout(context);
            }
            return;
        }

        // The internet error is shown only when an error_message arrived and ch_status is not the
        // text of SUCCESS; a missing ch_status counts as not SUCCESS.
        if (!LoginSession.LoginStatus.SUCCESS.toString().equals(channelStatus) && errorMessage != null) {
            if (functionWidget != null && listener == null) {
                functionWidget.showUpdateFailed();
            } else {
                LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
            }
            return;
        }

        // markStartTime runs only on success, before results are handed over. Widget mode receives
        // only the facilities; callback mode receives both lists.
        if (Boolean.TRUE.equals(success)) {
            LiveEasyUtil.markStartTime();
            if (functionWidget != null && listener == null) {
                functionWidget.showBookingCount(facilities);
            } else {
                listener.onBookingsLoaded(bookingActivities, facilities);
            }
            return;
        }

        // Request failed
        if (functionWidget != null && listener == null) {
            functionWidget.showUpdateFailed();
        } else {
            LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
        }
    }

    /**
     * SAX handler that turns element names into flags at each start tag. At each element end it
     * stores the collected text into the outer task's fields, or into the activity or facility
     * being built.
     */
    public class BookingXmlHandler extends DefaultHandler {

        /**
         * Each is true between the start and end tags of an activity or facility, and it chooses
         * which object handleText writes to.
         */
        public Boolean inActivity = false;
        public Boolean inFacility = false;
        /**
         * Flag indices: 0 login_status, 1 ch_status, 2 reference_number, 3 slot, 4 name, 5 fee, 6
         * channel, 7 status, 8 time, 9 subject, 10 error_message, 11 charged, 12 release_time.
         */
        public boolean[] tagFlags;

        public BookingActivity currentBooking;
        public MemberInfo currentFacility;
        public List<String> times;
        public List<String> slots;
        public ActivityInfo activity;
        /**
         * Cleared at every start and end tag, so for a leaf element it holds exactly that
         * element's text.
         */
        private StringBuilder textBuffer = new StringBuilder();

        @Override
        public void characters(char[] ch, int start, int length) {
            // SAX may deliver one text node in several chunks, so the chunks are appended rather
            // than assigned.
            textBuffer.append(ch, start, length);
        }

        private void handleText() {
            // Called at each element end with the element's whole text. Each flag is cleared
            // once its text has been stored.
            String text = textBuffer.toString().trim();
            System.out.println("value123: " + text);

            // The outer-task fields are checked first whatever the nesting, and at most one of
            // these three is stored per call.
            if (tagFlags[0]) {
                // ---login_status---
                loginStatus = text;
                tagFlags[0] = false;
            } else if (tagFlags[1]) {
                // ---ch_status---
                channelStatus = text;
                tagFlags[1] = false;
            } else if (tagFlags[10]) {
                errorMessage = text;
                tagFlags[10] = false;
            }

            // Flags 2, 5, 6, 7, 11 and 12 are shared by both branches, and whichever container is
            // open consumes them. Example: <fee>12.5</fee> stores the string "12.5" in a facility
            // but the float 12.5 in an activity.
            if (inFacility) {
                if (tagFlags[2]) {
                    currentFacility.refNo = text;
                    tagFlags[2] = false;
                } else if (tagFlags[3]) {
                    slots.add(text);
                    tagFlags[3] = false;
                } else if (tagFlags[4]) {
                    currentFacility.facilityName = text;
                    tagFlags[4] = false;
                } else if (tagFlags[5]) {
                    currentFacility.fee = text;
                    tagFlags[5] = false;
                } else if (tagFlags[6]) {
                    currentFacility.setChannel(text);
                    tagFlags[6] = false;
                } else if (tagFlags[7]) {
                    // Integer.valueOf throws NumberFormatException on non-numeric text, which ends
                    // the parse and is reported as a parse failure; the same holds for the other
                    // numeric fields below.
                    currentFacility.status = Integer.valueOf(text);
                    tagFlags[7] = false;
                } else if (tagFlags[11]) {
                    currentFacility.paymentStatus = Integer.valueOf(text);
                    tagFlags[11] = false;
                } else if (tagFlags[12]) {
                    System.out.println("releaseTime" + text);
                    currentFacility.releaseTime = text;
                    tagFlags[12] = false;
                }
            }

            if (inActivity) {
                if (tagFlags[2]) {
                    currentBooking.referenceNumber = text;
                    tagFlags[2] = false;
                } else if (tagFlags[8]) {
                    times.add(text);
                    tagFlags[8] = false;
                } else if (tagFlags[9]) {
                    // The subject text names the handler's ActivityInfo, which is attached to the
                    // booking only when the activity element ends.
                    activity.name = text;
                    tagFlags[9] = false;
                } else if (tagFlags[5]) {
                    currentBooking.fee = Float.valueOf(text);
                    tagFlags[5] = false;
                } else if (tagFlags[6]) {
                    currentBooking.setChannel(text);
                    tagFlags[6] = false;
                } else if (tagFlags[7]) {
                    currentBooking.status = Integer.valueOf(text);
                    tagFlags[7] = false;
                } else if (tagFlags[11]) {
                    currentBooking.charged = Integer.valueOf(text);
                    tagFlags[11] = false;
                } else if (tagFlags[12]) {
                    System.out.println("releaseTime" + text);
                    currentBooking.setReleaseTime(text);
                    tagFlags[12] = false;
                }

            }
        }

        @Override
        public void endElement(String uri, String localName, String name) {
            // handleText reads the buffer, so it must run before the buffer is cleared.
            handleText();
            textBuffer.setLength(0);
            if ("activity".equals(localName) == true) {
                // An activity without a reference_number is not added, but inActivity is still
                // reset so later text does not go to it.
                if (currentBooking.referenceNumber != null) {
                    currentBooking.activity = activity;
                    bookingActivities.add(currentBooking);
                    currentBooking = null;
                    activity = null;
                }
                inActivity = false;
            } else if ("facility".equals(localName) == true) {
                // A facility without a reference_number is not added. slotIds always starts
                // empty.
                if (currentFacility.refNo != null) {
                    currentFacility.slotIds = new ArrayList<Integer>();
                    facilities.add(currentFacility);
                    currentFacility = null;
                }
                inFacility = false;
            } else if ("schedule".equals(localName)) {
                // Hands the time list gathered since the schedule start tag to the current
                // ActivityInfo and drops the handler's own reference.
                activity.schedule = times;
                times = null;
            } else if ("date_time".equals(localName)) {
                // Hands the slot list gathered since the date_time start tag to the current
                // facility.
                currentFacility.slots = slots;
                slots = null;
            }
        }

        @Override
        public void startElement(String nsURI, String localName, String qName, Attributes attrs) {
            // Clearing here discards any parent text that came before this child.
            textBuffer.setLength(0);
            // Each member_booking start tag replaces both result lists, so if the tag appears
            // twice only the second set is kept.
            if ("member_booking".equals(localName) == true) {
                bookingActivities = new ArrayList<BookingActivity>();
                facilities = new ArrayList<MemberInfo>();
            } else if ("activity".equals(localName) == true) {
                inActivity = true;
                currentBooking = new BookingActivity();
                activity = new ActivityInfo();
            } else if ("facility".equals(localName) == true) {
                inFacility = true;
                currentFacility = new MemberInfo();
            } else if ("schedule".equals(localName) == true) {
                times = new ArrayList<String>();
            } else if ("date_time".equals(localName) == true) {
                slots = new ArrayList<String>();
            }

            // A second, separate chain sets the flags, so container tags were already handled
            // above. Each tag name sets at most one flag.
            if ("login_status".equals(localName)) {
                tagFlags[0] = true;
            } else if ("ch_status".equals(localName)) {
                tagFlags[1] = true;
            } else if ("reference_number".equals(localName)) {
                tagFlags[2] = true;
            } else if ("slot".equals(localName)) {
                tagFlags[3] = true;
            } else if ("name".equals(localName)) {
                tagFlags[4] = true;
            } else if ("fee".equals(localName)) {
                tagFlags[5] = true;
            } else if ("channel".equals(localName)) {
                tagFlags[6] = true;
            } else if ("status".equals(localName)) {
                tagFlags[7] = true;
            } else if ("time".equals(localName)) {
                tagFlags[8] = true;
            } else if ("subject".equals(localName)) {
                tagFlags[9] = true;
            } else if ("error_message".equals(localName)) {
                tagFlags[10] = true;
            } else if ("charged".equals(localName)) {
                tagFlags[11] = true;
            } else if ("release_time".equals(localName)) {
                tagFlags[12] = true;
            }
        }

        @Override
        public void startDocument() {
            // A new all-false flag array is made for each document; tagFlags is null until parsing
            // starts.
            tagFlags = new boolean[13];
        }
    }
}
