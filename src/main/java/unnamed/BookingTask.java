/*
 * Fetches one activity's booking details from the server on a background thread and shows them on
 * the booking-detail screen. onPreExecute shows a progress dialog, and doInBackground passes the
 * session id, activity id and language code to the shared client's get call, then feeds the XML
 * reply to BookingXmlHandler. That handler writes parsed values straight into the screen's
 * activityInfo and into this task's loginStatus, chStatus and errorMessage fields. doInBackground
 * returns that activityInfo only for login status "1". onPostExecute dismisses the dialog and then
 * logs out, builds the screen content or shows an error dialog, reading the static
 * LoginStatus.loginSts as shared state.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.ActivityBookingDetail;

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
 * Raw AsyncTask: arguments arrive as Object[] and the result as Object, so doInBackground copies
 * the arguments into String[] and onPostExecute casts its argument back to ActivityInfo.
 */
public class BookingTask extends AsyncTask
{


    /**
     * Screen whose activityInfo the parser fills in place; doInBackground returns that same object
     * on success. It must hold a non-null activityInfo before the task runs, or the parser's first
     * write throws and the task yields null.
     */
    public final ActivityBookingDetail activity;
    /**
     * Set in onPreExecute and cleared to null once dismissed in onPostExecute.
     */
    public ProgressDialog progressDialog;

    /**
     * These three are written by BookingXmlHandler during parsing and read afterwards; each stays
     * null if its element is absent from the reply.
     */
    public String loginStatus;
    public String errorMessage;
    public String chStatus;


    @Override
    public void onPreExecute()
    {
        Activity activity = this.activity;
        progressDialog = ProgressDialog.show(activity, activity.getText(R.string.msg_loading_title), this.activity.getText(R.string.msg_loading_login));
    }

    @Override
    public Object doInBackground(Object[] objects)
    {
        // Needs at least two String arguments, the session id at index 0 and the activity id at
        // index 1; a non-String argument makes copyOf throw ArrayStoreException.
        String args[] = java.util.Arrays.copyOf(objects, objects.length, String[].class);
        ActivityInfo result;
        result = null;
        try
        {
            Map params = new HashMap();
            String sessionId = args[0];
            params.put("s_id", sessionId);
            String activityId = args[1];
            params.put("activity_id", activityId);

            params.put("lang", LiveEasyUtil.getLangCode());
            String str1 = " s_id: " + sessionId;
            String str2 = " activity_id: " + activityId;

            // Set up the shared HTTPS client on first use
            if (HttpClientHolder.client == null)
                try
                {
                    // If construction throws, the failure is only logged and client stays null;
                    // the get call below then fails inside its own try, responseStr becomes null
                    // and the task returns null.
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                }
                catch (Exception e)
                {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }


            String domain = AppConfig.getBaseUrl();
            domain = domain + "/mobile/" + LoginSession.siteCode + "/ActivityDetailsServlet";
            String responseStr = null;
            try
            {
                String encoded = new String(domain.getBytes("UTF-8"), "UTF-8");
                responseStr = HttpClientHolder.client.get(encoded, params);
            }
            catch (Exception ex)
            {
                responseStr = null;
                Log.e("HttpClient", "Exception in getHttps: ", ex);
            }

            String msg1 = "domain: " + domain + params;
            String msgR = "ActivityDetail response: " + responseStr;

            // When Util.isBlank reports the response blank the task returns null, and
            // onPostExecute shows the internet-error dialog for a null result.
            if (Util.isBlank(responseStr))
            {
                result = null;
                return result;
            }

            // Parse failures are logged and give a null result, so partly parsed content is not
            // shown.
            final BookingXmlHandler myXMLHandler = new BookingXmlHandler();
            if (!Util.isBlank(responseStr))
            {
                try
                {
                    XMLReader xr = LiveEasyUtil.newXmlReader();
                    xr.setContentHandler(myXMLHandler);
                    xr.parse(new InputSource(new StringReader(responseStr)));
                }
                catch (Exception e)
                {
                    Log.e("ActivityBookingDetailTask", "parseXml, Exception: ", e);
                    return null;
                }
            }


            // Only a login_status of "1", compared ignoring case, returns the filled activityInfo.
            // If no login_status element was parsed, loginStatus is null and this call throws into
            // the outer catch, giving null.
            if (loginStatus.equalsIgnoreCase("1"))
            {
                result = activity.activityInfo;
            }
            else if (Integer.parseInt(loginStatus) == LoginSession.LoginStatus.LOGOUT.ordinal())
            {
                // A numeric status equal to the LOGOUT ordinal is recorded in the static
                // LoginStatus.loginSts, which onPostExecute checks first; other numbers leave the
                // result null, and non-numbers throw NumberFormatException into the outer catch.
                LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
            }



        }
        catch (Exception e)
        {
            Log.e("ActivityBookingDetailTask", "doInBackground, Exception: ", e);
            result = null;
        }

        return result;
    }

    @Override
    public void onPostExecute(Object o)
    {
        // Null after a failed request or parse, or after any login status other than "1".
        ActivityInfo info = (ActivityInfo) o;
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (activity == null || !activity.isDestroyed()))
        {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // When the activity is finishing, nothing below runs.
        if (activity == null || !activity.isFinishing())
        {
            // Logout takes precedence over any result, including a LOGOUT value left in the static
            // field by an earlier task.
            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT)
            {
                LoginBase.contextLogout(activity);
            }
            else if (info != null)
            {
                // Success means ch_status text equal to SUCCESS.toString(), or no error_message
                // element at all. Example: ch_status "FAIL" with error_message "Full" shows an
                // alert reading "Full".
                if (LoginSession.LoginStatus.SUCCESS.toString().equals(chStatus) || (errorMessage == null))
                {
                    LiveEasyUtil.markStartTime();
                    if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT)
                    {
                        activity.logout();
                    }
                    else
                    {
                        activity.buildContent();
                    }
                }
                else
                {
                    AlertDialog alertDialog = LiveEasyUtil.createAlertDialog(activity, errorMessage, R.string.ok);
                    alertDialog.show();

                }
            }
            else
            {
                // Reached for every null result: request failure, blank reply, parse failure, a
                // login status other than "1" that is not LOGOUT, or an exception.
                AlertDialog alertDialog =
                        LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error, R.string.msg_internet_error, R.string.ok);
                alertDialog.show();
            }
        }
    }


    public BookingTask(ActivityBookingDetail activity)
    {
        this.activity = activity;

    }

    /**
     * Each flag marks the element whose text characters() collects. Text that SAX delivers in
     * several chunks is joined, and all flags are cleared when an element ends. Elements are
     * matched on localName, so the reader must report local names.
     */
    public class BookingXmlHandler extends DefaultHandler
    {
        /**
         * Allocated in startDocument, so each parse starts with all flags false; startElement sets
         * at most one, and endElement clears them all.
         */
        public boolean[] flags;

        /**
         * One slot for each index constant below, 0 through 10.
         */
        private static final int NUM_FLAGS = 11; // The number of elements that we want to parse

        private static final int LOGIN_STATUS = 0;
        private static final int CH_STATUS = 1;
        private static final int CONTENT = 2;
        private static final int VENUE = 3;
        private static final int QUOTA = 4;
        private static final int ENROL_METHOD = 5;
        private static final int AGE = 6;
        private static final int ADULT = 7;
        private static final int CHILD = 8;
        private static final int PERIOD = 9;
        private static final int ERROR_MESSAGE = 10;

        /**
         * Created anew at each venues start tag and handed to activityInfo at its end tag; a venue
         * element before any venues tag finds it null, and add throws.
         */
        public List<String> venues;
        /**
         * Text of the current fee group's adult and child elements, turned into floats when
         * member_fee or nonmember_fee ends.
         */
        public String adultFee;
        public String childFee;
        /**
         * Holds the characters seen since the most recent start tag, across SAX chunks.
         */
        private final StringBuilder text = new StringBuilder();

        @Override
        public void startDocument()
        {
            flags = new boolean[NUM_FLAGS];
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
        {
            String msg_Attribute = "attribute found, qName: " + qName + ", localName: " + localName;
            // Clearing here makes each element's value start empty, so text seen between elements
            // is never prefixed to it.
            text.setLength(0);

            // Outside the else-if chain: venues needs a fresh list but no flag, since its own text
            // is not read.
            if ("venues".equals(localName))
            {
                venues = new ArrayList<String>();
            }

            if ("login_status".equals(localName))
            {
                flags[LOGIN_STATUS] = true;
            }
            else if ("ch_status".equals(localName))
            {
                flags[CH_STATUS] = true;
            }
            else if ("content".equals(localName))
            {
                flags[CONTENT] = true;
            }
            else if ("venue".equals(localName))
            {
                flags[VENUE] = true;
            }
            else if ("quota".equals(localName))
            {
                flags[QUOTA] = true;
            }
            else if ("enrollment_method".equals(localName))
            {
                flags[ENROL_METHOD] = true;
            }
            else if ("age".equals(localName))
            {
                flags[AGE] = true;
            }
            else if ("adult".equals(localName))
            {
                flags[ADULT] = true;
            }
            else if ("child".equals(localName))
            {
                flags[CHILD] = true;
            }
            else if ("period".equals(localName))
            {
                flags[PERIOD] = true;
            }
            else if ("error_message".equals(localName))
            {
                flags[ERROR_MESSAGE] = true;
            }
        }

        @Override
        public void characters(char[] ch, int start, int length)
        {
            // Each chunk is appended and the whole trimmed text written again, so the last call
            // leaves the full value. Example: "Main Hall" delivered as "Main H" and "all" sets the
            // field to "Main H" and then to "Main Hall".
            text.append(ch, start, length);
            String str = text.toString().trim();

            if (flags[LOGIN_STATUS])
            {
                UiHelper.concatDiscard("login_status:", str);
                loginStatus = str;
            }
            else if (flags[CH_STATUS])
            {
                UiHelper.concatDiscard("ch_status:", str);
                chStatus = str;
            }
            else if (flags[CONTENT])
            {
                UiHelper.concatDiscard("content:", str);
                activity.activityInfo.description = str;
            }
            else if (flags[VENUE])
            {
                // Venue text is not stored here; endElement adds the complete trimmed text to the
                // list.
                String msg_venue = "venue:" + str;
            }
            else if (flags[QUOTA])
            {
                UiHelper.concatDiscard("quota:", str);
                activity.activityInfo.quota = str;
            }
            else if (flags[ENROL_METHOD])
            {
                UiHelper.concatDiscard("enrollment_method:", str);
                activity.activityInfo.enrollMethod = str;
            }
            else if (flags[AGE])
            {
                UiHelper.concatDiscard("age:", str);
                activity.activityInfo.age = str;
            }
            else if (flags[ADULT])
            {
                String msg_adult = "adult:" + str;
                adultFee = str;

                // Whitespace-only text trims to blank and becomes "0", so the Float.parseFloat at
                // the fee group's end tag gets a number.
                if (Util.isBlank(str))
                {
                    adultFee = "0";
                }
            }
            else if (flags[CHILD])
            {
                String msg_child = "child:" + str;
                childFee = str;
                if (Util.isBlank(str))
                {
                    childFee = "0";
                }
            }
            else if (flags[PERIOD])
            {
                UiHelper.concatDiscard("period:", str);
                activity.activityInfo.enrollmentDate = str;
            }

            else if (flags[ERROR_MESSAGE])
            {
                UiHelper.concatDiscard("error_message:", str);
                errorMessage = str;
            }

        }

        @Override
        public void endElement(String uri, String localName, String qName)
        {
            // Checked before the flags are cleared below; only non-blank venue text is added.
            if (flags[VENUE] && !text.toString().trim().equalsIgnoreCase(""))
            {
                venues.add(text.toString().trim());
            }
            // Clearing every flag stops whitespace between elements, which characters still
            // appends, from overwriting the field just read.
            java.util.Arrays.fill(flags, false);

            if ("venues".equals(localName))
            {
                activity.activityInfo.venues = venues;
            }

            // Fee text is gathered from adult and child inside a fee group and reset to "0" after
            // each group. A later group missing a child fee therefore gets 0 rather than the
            // previous group's value. Before the first group both fees are null, so a first group
            // lacking either fee makes parseFloat throw, which ends parsing. Example: adult "50"
            // and a blank child give memberAdultFee 50.0 and memberChildFee 0.0.
            if ("member_fee".equals(localName))
            {
                activity.activityInfo.memberAdultFee = Float.parseFloat(adultFee);
                activity.activityInfo.memberChildFee = Float.parseFloat(childFee);

                adultFee = "0";
                childFee = "0";
            }
            else if ("nonmember_fee".equals(localName))
            {
                activity.activityInfo.nonMemberAdultFee = Float.parseFloat(adultFee);
                activity.activityInfo.nonMemberChildFee = Float.parseFloat(childFee);

                adultFee = "0";
                childFee = "0";
            }
        }
    }

}
