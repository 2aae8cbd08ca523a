/*
 * Submits a facility slot booking off the UI thread and routes the outcome back to the confirm
 * screen. onPreExecute shows a progress dialog. doInBackground builds the request, creates the
 * shared HTTP client if needed, fetches the raw response and hands it to parseResponse, which
 * fills the status, error and remark fields and the order's reference number. The order is
 * returned only when login_status is "1". onPostExecute then dismisses the dialog and either logs
 * out, shows the server's error, opens the success screen, or shows a generic network error.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.FacilityBookingConfirm;
import com.syralio.liveEasy.club.FacilityBookingSuccessful;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FacilityBookingTask extends AsyncTask<String , Void, MemberInfo> {

    /**
     * Launching screen: context for dialogs and intents, and owner of facilityOrder, whose refNo
     * parseResponse writes and doInBackground returns on success.
     */
    public final FacilityBookingConfirm bookingConfirm;
    /**
     * Stays null until onPreExecute, and is reset to null after dismissal so it is dismissed at
     * most once.
     */
    public ProgressDialog progressDialog  = null;

    // for xml servlet response
    public String loginStatus;
    /**
     * Compared with the name of LoginStatus.SUCCESS in onPostExecute; it stays null when the
     * response has no ch_status tag.
     */
    public String chStatus;
    public String errorMessage;
    public String remark;

    /**
     * Taken from the caller's fourth argument rather than from the server, and forwarded as
     * "total".
     */
    public String fee;

    public FacilityBookingTask(FacilityBookingConfirm context) {
        this.bookingConfirm = context;
    }

    /**
     * A tag that is absent leaves its field unchanged. A repeated tag overwrites earlier values,
     * because each match assigns the field again.
     */
    public void parseResponse (final String tag, final String response) {

        if (Util.isBlank(response)) { return ; }

        try {
            // Parse the string to a DOM:
            final DocumentBuilderFactory documentBuilderFactory =
                    DocumentBuilderFactory.newInstance();
            // refuse DOCTYPE declarations so that no external entities get resolved
            try {
                documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // the parser does not know this feature
            }
            final DocumentBuilder documentBuilder =
                    documentBuilderFactory.newDocumentBuilder();
            final InputStream in = new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8));
            final Document document = documentBuilder.parse(in);

            document.getDocumentElement().normalize();

            // The "*" query returns every element at any depth in document order, root included,
            // so the status tags are found wherever they are nested.
            final NodeList nList = document.getElementsByTagName("*");

            for (int i = 0; i < nList.getLength(); i++) {

                final Element element = (Element)nList.item(i);

                final String nodeNameDbg = "element.getNodeName():" + element.getNodeName();
                final String textContentDbg = "element.getTextContent():" + element.getTextContent();

                if ("login_status".equals(element.getNodeName()))
                {
                    this.loginStatus = element.getTextContent();
                }
                else if("ch_status".equals(element.getNodeName()))
                {
                    this.chStatus = element.getTextContent();
                }
                else if("book_status".equals(element.getNodeName()))
                {
                    final String book = element.getTextContent();
                }
                else  if("reference_number".equals(element.getNodeName()))
                {
                    // Writes straight into the screen's order object, the same object
                    // doInBackground returns when login succeeds.
                    this.bookingConfirm.facilityOrder.refNo = element.getTextContent();
                }
                else if("error_message".equals(element.getNodeName()))
                {
                    this.errorMessage = element.getTextContent();
                }
                else if("remark".equals(element.getNodeName()))
                {
                    // Each of \r and \n is replaced on its own, so "a\r\nb" becomes
                    // "a<br/><br/>b".
                    this.remark = element.getTextContent().replace("\r", "<br/>").replace("\n", "<br/>");
                }
            }
        }
        catch (Exception e) {
            // Parse failures are logged and swallowed; fields assigned before the failure keep
            // their values.
            final StringBuilder sb = UiHelper.newBuilder("Exception:").append(e.toString());
            Log.e(tag, sb.toString());
        }
    }

    @Override
    public void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the dialog is showing while the request
        // is in flight.
        this.progressDialog = ProgressDialog.show(this.bookingConfirm,
                this.bookingConfirm.getText(R.string.msg_loading_title),
                this.bookingConfirm.getText(R.string.msg_loading_login));
    }

    @Override
    public MemberInfo doInBackground(String... args) {

        try {

            final Map<String, String> params = new HashMap<String, String>();
            params.put("s_id",     args[0]);
            params.put("f_id",     args[1]);
            params.put("slot_id",  args[2]);
            params.put("lang",     LiveEasyUtil.getLangCode());

            String dbg = " s_id: " + args[0];

            dbg = " f_id: " + args[1];

            dbg = " slot_id: " + args[2];

            this.fee = args[3];
            dbg = " fee: " + args[3];

            // The client is shared and created once. If creating it fails it stays null, getRaw
            // then throws inside the inner try, response stays null, and null is returned.
            if (HttpClientHolder.client == null)
            {
                try
                {
                    HttpClientHolder.tlsSetup = new TlsSetup();

                    HttpClientHolder.client = new HttpUtil();
                }
                catch (Exception e) {
                    Log.e("HttpClient", "Exception: ", e);
                }
            }

            AppConfig.getBaseUrl();
            // The URL is the configured base, then "/mobile/", then the session's site code, then
            // "/BookingFacilityServlet".
            String baseUrl = AppConfig.getBaseUrl() + "/mobile/";
            final String domain = LoginSession.siteCode + "/BookingFacilityServlet";

            baseUrl += domain;

            String response = null;
            try {
                final byte[] utf8Bytes = baseUrl.getBytes("UTF-8");
                final String nbaseUrl = new String(utf8Bytes, "UTF-8");
                response = HttpClientHolder.client.getRaw(nbaseUrl, params);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            dbg = "domain: " + baseUrl + params;

            dbg = "BookingFacilityServlet response: " + response;

            // A blank response returns null with chStatus and errorMessage unset, so onPostExecute
            // shows the generic internet error.
            if (Util.isBlank(response)) { return null; }

            parseResponse("FBConfirmTask", response);

            // A response without login_status leaves loginStatus null, so this call throws and the
            // outer catch returns null.
            if (this.loginStatus.equalsIgnoreCase("1")) {
                return this.bookingConfirm.facilityOrder;
            }
            else
            {
                // A non-numeric status throws NumberFormatException, which is caught and gives
                // null. A value equal to the LOGOUT ordinal sets the global flag that
                // onPostExecute checks first.
                if (Integer.parseInt(loginStatus) == LoginSession.LoginStatus.LOGOUT.ordinal())
                {
                    LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                }

                return null;
            }
        } catch (Exception e) {
            final String dbg = "doInBackground, Exception: ";
            Log.e("FBConfirmTask", dbg, e);
            return null;
        }

    }

    /**
     * The order of checks matters: dismiss the dialog, stop if the screen is finishing, handle
     * logout, show the server error, then navigate or show the generic error.
     */
    @Override
    public void onPostExecute(MemberInfo bookingFacility) {

        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (this.progressDialog != null && ((null == this.bookingConfirm) || !this.bookingConfirm.isDestroyed()))
        {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        // Once the screen is finishing, no further dialog or navigation is attempted.
        if ((null != this.bookingConfirm) && this.bookingConfirm.isFinishing()) { return ; }

        if(LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT)
        {
            LoginBase.contextLogout(this.bookingConfirm);
            return;
        }

        // The server's message is shown only when the status is not SUCCESS and a message exists.
        // A failed status with no message falls through to the branches below.
        if (!LoginSession.LoginStatus.SUCCESS.toString().equals(this.chStatus)  &&
            this.errorMessage != null)
        {

            final AlertDialog alertDialog = LiveEasyUtil.createAlertDialog(
                    this.bookingConfirm,
                    this.errorMessage,
                    R.string.ok);
            alertDialog.show();
        }
        else
        {
            if (bookingFacility != null) {

                // Starts the timer before leaving for the success screen.
                LiveEasyUtil.markStartTime();

                if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT ) {
                    this.bookingConfirm.logout();
                }
                else {
                    final Intent intent = new Intent(this.bookingConfirm, FacilityBookingSuccessful.class);
                    // These extra keys are what the success screen receives: reference number, the
                    // caller-supplied fee as total, and the HTML-ready remark.
                    intent.putExtra("ref_no", bookingFacility.refNo);
                    intent.putExtra("total", this.fee);
                    intent.putExtra("remark", this.remark);

                    this.bookingConfirm.startActivity(intent);
                }
            }
            else {

                final AlertDialog alertDialog =
                        LiveEasyUtil.createAlertDialogWithTitle(bookingConfirm, R.string.error,
                                R.string.msg_internet_error, R.string.ok);
                alertDialog.show();
            }
        }
    }
}
