/*
 * Asks the site's start-time servlet whether a booking may go ahead and gives the outcome to a
 * callback on the UI thread. doInBackground sends the session id and language and parses the XML
 * reply with the inner SAX handler. The handler writes the login status, check status, booking
 * time and error message into this task's fields. onPostExecute uses those fields and its result
 * to choose between logout, a network error, an error alert or marking the start time. It calls
 * the listener except after logout or a network error.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.FacilityBookingMain;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class StartTimeCheckTask extends AsyncTask<String, Void, String> {

    public String loginStatus;
    public String chStatus;
    public String bookingTime;
    public String errorMessage;

    public Context context;
    public ProgressDialog progressDialog;
    public StartTimeCheckCallback listener; //(bookingTime, errorMessage)
    /**
     * When false, a failed check with an error message gets no error alert. The listener still
     * receives the message unless the result is null.
     */
    public boolean showError;

    @Override
    public String doInBackground(String... params) {
        String result = null;
        try {
            Map<String, String> post = new HashMap<String, String>();
            post.put("s_id", params[0]);
            post.put("lang", LiveEasyUtil.getLangCode());

            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            //Connect to site
            AppConfig.getBaseUrl();
            String url = AppConfig.getBaseUrl() + "/mobile/" + LoginSession.siteCode + "/CheckStartTimeServlet";

            String xml = null;
            try {
                xml = HttpClientHolder.client.getRaw(new String(url.getBytes("UTF-8"), "UTF-8"), post);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }
            String message = "CheckStartTimeServlet response: " + xml;
            System.out.println(message);

            // A blank reply returns null, which onPostExecute shows as a network error.
            if (Util.isBlank(xml)) {
                return result;
            }

            StartTimeXmlHandler handler = new StartTimeXmlHandler();
            if (!Util.isBlank(xml)) {
                try {
                    XMLReader xr = LiveEasyUtil.newXmlReader();
                    xr.setContentHandler(handler);
                    xr.parse(new InputSource(new StringReader(xml)));
                } catch (Exception e) {
                    Log.e("OpeningHoursTask", "parseXml, Exception: ", e);
                    return result;
                }
            }
            // Only the literal "1" counts as logged in. A missing login_status leaves the field
            // null and throws here; a non-numeric value fails parseInt. Both end in the outer
            // catch with a null result. A number equal to LOGOUT's ordinal also sets the global
            // logout state.
            if (!loginStatus.equalsIgnoreCase("1")) {
                int status = Integer.parseInt(loginStatus);
                if (status == LoginSession.LoginStatus.LOGOUT.ordinal())
                    LoginSession.loginSts = LoginSession.LoginStatus.LOGOUT;
                return result;
            }

            // The booking time becomes the result as it stands, so a reply without
            // booking_time_status reaches onPostExecute as null.
            return bookingTime;
        }
        catch (Exception e) {
            Log.e("OpeningHoursTask", "doInBackground, Exception: ", e);
        }
        return result;
    }

    @Override
    public void onPostExecute(String result)
    {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (context == null || !((Activity)context).isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (context != null && ((Activity)context).isFinishing())
            return;

        if (LoginSession.loginSts == LoginSession.LoginStatus.LOGOUT)
            LoginBase.contextLogout(context);
        else {
            // Example: showError is true, ch_status differs from the SUCCESS constant's text and
            // error_message is "Full". This test fails, the else branch shows "Full", and the
            // listener then receives the booking time and "Full".
            if (LoginSession.LoginStatus.SUCCESS.toString().equals(chStatus) || errorMessage == null || showError == false) {
                if (!LoginSession.LoginStatus.SUCCESS.toString().equals(chStatus) && errorMessage != null && showError) {
                    AlertDialog alertDialog = LiveEasyUtil.createAlertDialog(context, errorMessage, R.string.ok);
                    alertDialog.show();
                }
                else if (result == null) {
                    LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
                    return;
                }
                else
                    LiveEasyUtil.markStartTime();
            } else {
                AlertDialog alertDialog;
                alertDialog = FacilityBookingMain.createAlertDialog(context, errorMessage, R.string.ok);
                alertDialog.show();
            }

            // Reached after an error alert or after the start time is marked. The listener gets
            // the booking time or null, plus the parsed error message.
            listener.onResult(result, errorMessage);
        }
    }

    public StartTimeCheckTask(Context context, StartTimeCheckCallback listener, boolean showError) {
        this.context = context;
        this.listener = listener;
        this.showError = showError;
    }

    @Override
    public void onPreExecute()
    {
        progressDialog = ProgressDialog.show(this.context, context.getText(R.string.msg_loading_title), context.getText(R.string.msg_loading_login));
    }

    public class StartTimeXmlHandler extends DefaultHandler {
        /**
         * One flag per tracked element, indexed by the constants below. startDocument allocates
         * the array, so it exists only once parsing has begun.
         */
        public boolean[] flags;

        private static final int LOGIN_STATUS = 0;
        private static final int CH_STATUS = 1;
        private static final int BOOKING_TIME = 2;
        private static final int ERROR_MESSAGE = 3;
        // text of the current element, gathered across characters calls
        public final StringBuilder chars = new StringBuilder();

        @Override
        public void characters(char[] ch, int start, int length) {
            chars.append(ch, start, length);
        }

        /**
         * Only the first raised flag, in index order, takes the text and is then cleared. An end
         * tag with no raised flag leaves every field unchanged.
         */
        public void storeText(String textValue) {
            if (flags[LOGIN_STATUS]) {
                UiHelper.concatDiscard("login_status:", textValue);
                loginStatus = textValue;
                flags[LOGIN_STATUS] = false;
            } else if (flags[CH_STATUS]) {
                UiHelper.concatDiscard("ch_status:", textValue);
                chStatus = textValue;
                flags[CH_STATUS] = false;
            } else if (flags[BOOKING_TIME]) {
                UiHelper.concatDiscard("booking_time_status:", textValue);
                bookingTime = textValue;
                flags[BOOKING_TIME] = false;
            } else if (flags[ERROR_MESSAGE]) {
                UiHelper.concatDiscard("error_message:", textValue);
                errorMessage = textValue;
                flags[ERROR_MESSAGE] = false;
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            // The text is trimmed, so <login_status> 1 </login_status> stores "1" and passes the
            // check in doInBackground. Clearing afterwards keeps it out of a parent element's end.
            storeText(chars.toString().trim());
            chars.setLength(0);
        }

        @Override
        public void startDocument() {
            flags = new boolean[4];
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            String message = "attribute found, qName: " + qName + ", localName: " + localName;
            chars.setLength(0);
            // Names are matched exactly, case-sensitively; any other element raises no flag.
            if ("login_status".equals(localName)) {
                flags[LOGIN_STATUS] = true;
            } else if ("ch_status".equals(localName)) {
                flags[CH_STATUS] = true;
            } else if ("booking_time_status".equals(localName)) {
                flags[BOOKING_TIME] = true;
            } else if ("error_message".equals(localName)) {
                flags[ERROR_MESSAGE] = true;
            }
        }
    }
}
