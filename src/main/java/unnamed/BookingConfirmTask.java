/*
 * Sends a booking for the screen's chosen activity to the server off the UI thread and routes the
 * user by the reply. doInBackground turns the booking's members and non-members into form fields
 * and posts them with the shared HTTPS client. It then lets parseResponse copy the reply's XML
 * fields into this task and the booking. onPostExecute, on the UI thread, then logs out, shows an
 * alert, or opens the success screen with the reference number and remark.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.ActivityBookingConfirm;
import com.syralio.liveEasy.club.ActivityBookingSuccessful;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BookingConfirmTask extends AsyncTask {
  public final ActivityBookingConfirm activity;
    public ProgressDialog progressDialog;
    public String chStatus;
    public String errorMessage, loginStatus;
    public String remark;

    public BookingConfirmTask(ActivityBookingConfirm activity) {
        this.activity = activity;
    }

  @Override
  public void onPreExecute() {
    progressDialog = ProgressDialog.show(this.activity, this.activity.getText(R.string.msg_loading_title),
                                         this.activity.getText(R.string.msg_loading_login));
  }

    @Override
    public void onPostExecute(final Object o) {
        // The background result is the screen's booking when the server reported login status "1",
        // and null in every other case.
        final BookingActivity booking = (BookingActivity) o;

      // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
      if (progressDialog != null && (this.activity == null || !this.activity.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

      if (this.activity != null && this.activity.isFinishing()) {
            return;
        }

      // doInBackground sets loginSts to LOGOUT when the server reports a logged-out session, and
      // this check wins over any error text or result.
      if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(activity);
        } else {
          AlertDialog alert;
          // Error text is shown only when ch_status differs from the string form of SUCCESS and
          // the reply had an error_message; otherwise the result decides.
          if (!LoginSession.LoginStatus.SUCCESS.toString().equals(chStatus) && this.errorMessage != null) {
                alert = LiveEasyUtil.createAlertDialog(this.activity, this.errorMessage, R.string.ok);
            } else {
              // Null here covers a blank or failed reply, a rejected login status and any
              // exception in the background, so all of them show the internet error.
              if (booking == null) {
                  alert = LiveEasyUtil.createAlertDialogWithTitle(this.activity, R.string.error,
                          R.string.msg_internet_error, R.string.ok);
              } else {
                LiveEasyUtil.markStartTime();
                if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                  activity.logout();
                } else {

                  Intent intent = new Intent(activity, ActivityBookingSuccessful.class);
                  // The same booking object got this number from parseResponse, and remark arrives
                  // with its line breaks already turned into <br/> tags.
                  intent.putExtra("ref_no", booking.referenceNumber);
                  intent.putExtra("remark", this.remark);
                  activity.startActivity(intent);
                }
                return;
              }
            }

          alert.show();

        }

    }

  @Override
  public Object doInBackground(Object[] params) {
        try {
          BookingActivity booking = activity.booking;

          String url;
            String response;

          Map<String, String> formParams = new HashMap<String, String>();
            formParams.put("os", "2");
            // The first execute argument is the session id and must be a String; a non-String or
            // an empty argument list throws, and the task returns null.
            formParams.put("s_id", java.util.Arrays.copyOf(params, params.length, String[].class)[0]);
            formParams.put("lang", LiveEasyUtil.getLangCode());
            formParams.put("activity_id", booking.activity.activityId);
            String member = "";
            String memberFeeType = "";

          // Only a listed entry counts towards the separator
            String i = "1";
            // i stays "1" until the first entry with status 1 is written, so only later ones get a
            // comma: members 17 (type 1) and 23 (type 3), both with status 1, give member "17,23"
            // and memberFeeType "1,2".
            for (MemberEntry m : booking.members) {
              if (m.status == 1) {
                  if (i.equals("1")) {
                      member = member + m.memberId;
                      memberFeeType = memberFeeType + (m.memberType == 1 ? "1" : "2");
                    } else {
                      member = member + "," + m.memberId;
                      memberFeeType = memberFeeType + "," + (m.memberType == 1 ? "1" : "2");
                    }
                  i = "2";
                }
            }
            formParams.put("member_id", member);
            formParams.put("member_fee_type", memberFeeType);

          String nonMember = "";
            String nonMemberFeeType = "";

          String n = "1";
            // Non-members with a blank name are skipped and the rest are joined the same way by
            // name, each fee type again "1" for type 1 and "2" otherwise.
            for (MemberEntry nm : booking.nonMembers) {
              if (!Util.isBlank(nm.name)) {
                if (n.equals("1")) {
                    nonMember = nonMember + nm.name;
                    nonMemberFeeType = nonMemberFeeType + (nm.memberType == 1 ? "1" : "2");
                  } else {
                    nonMember = nonMember + "," + nm.name;
                    nonMemberFeeType = nonMemberFeeType + "," + (nm.memberType == 1 ? "1" : "2");
                  }
                n = "2";
              }
            }
            formParams.put("nonmember_name", nonMember);
            formParams.put("nonmember_fee_type", nonMemberFeeType);

          // Lazily set up the shared HTTPS client
          if (HttpClientHolder.client == null) {
              // If setup throws, the error is only logged and client stays null, so the post below
              // fails, response is null and the task returns null.
              try {
                  HttpClientHolder.tlsSetup = new TlsSetup();
                  HttpClientHolder.client = new HttpUtil();
              } catch (Exception e) {
                  Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
              }
          }

          AppConfig.load();
          // The config is loaded before its base URL is read; the session's site code sits between
          // that base and the servlet name.
          url = AppConfig.getMobileBaseUrl() + LoginSession.siteCode + "/EnrollActivityServlet";
          try {
              response = HttpClientHolder.client.postForm(new String(url.getBytes("UTF-8"), "UTF-8"), formParams);
          } catch (Exception e) {
              Log.e("HttpClient", "Exception in getHttps: ", e);
              response = null;
          }

          if (Util.isBlank(response)) return null;
          //Parse response XML
          parseResponse("ABConfirmTask", response);

          //Only login status 1 is accepted
          if (loginStatus.equalsIgnoreCase("1")) {
              // A reply with no login_status leaves loginStatus null, so the check above throws
              // and the method returns null.
              return activity.booking;
          } else {
              //User already logout at server side
              if (Integer.parseInt(loginStatus) == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                  // A numeric status equal to LOGOUT's ordinal flags the session as logged out for
                  // onPostExecute; a non-numeric one throws in parseInt. Both paths return null.
                  LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
              }
          }
        } catch (Exception e) {
            Log.e("ABConfirmTask", "doInBackground, Exception: ", e);
        }
        return null;
    }

  /**
   * Walks every element in document order and keeps the text of five known tags; a repeated tag
   * keeps its last value and other tags are ignored. A blank reply or a parse error leaves all
   * fields as they were.
   */
  public void parseResponse(String tag, String response) {
        if (Util.isBlank(response)) return;

      try {
            InputStream is = new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8));
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();

            NodeList list = doc.getElementsByTagName("*");
            for (int i = 0; i < list.getLength(); i++) {
                Element element = (Element) list.item(i);
              if ("login_status".equals(element.getNodeName())) {
                    loginStatus = element.getTextContent();
                } else if ("ch_status".equals(element.getNodeName())) {
                    chStatus = element.getTextContent();
                } else if ("reference_number".equals(element.getNodeName())) {
                    activity.booking.referenceNumber = element.getTextContent();
                } else if ("error_message".equals(element.getNodeName())) {
                    errorMessage = element.getTextContent();
                } else if ("remark".equals(element.getNodeName())) {
                    remark = element.getTextContent();
                    // Carriage return and newline are each replaced on their own, so "a\r\nb"
                    // becomes "a<br/><br/>b".
                    remark=remark.replace("\r","<br/>").replace("\n","<br/>");
                }
            }
        } catch (Exception e) {
            Log.e(tag, "Exception:" + e.toString());
        }
    }

}
