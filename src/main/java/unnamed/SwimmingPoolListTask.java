/*
 * Loads the bookable activities for a session id and a type id from the site's ActivityListServlet
 * and shows them on the SwimmingPoolBookingList screen. doInBackground fetches XML with the shared
 * HTTPS client and feeds it to the inner SAX handler. That handler writes the login_status,
 * ch_status and error_message text into this task's fields and appends each kept activity to
 * activities. The background result is that list, or null on any failure or rejected login status,
 * and onPostExecute then logs out, shows the list, shows the server's message, or shows a
 * network-error alert.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.SwimmingPoolBookingList;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SwimmingPoolListTask extends AsyncTask {
   public final SwimmingPoolBookingList activity;
   public List<ActivityInfo> activities = new ArrayList<>();
   /**
    * Text of the login_status element; if the reply lacks it, the check in doInBackground throws
    * and the outer catch returns null.
    */
   public String loginStatus;
   public String chStatus;
   /**
    * Text of the error_message element; it stays null when the reply has none, and in that case
    * the list is shown.
    */
   public String errorMessage;
   public ProgressDialog progressDialog;

   public SwimmingPoolListTask(SwimmingPoolBookingList activity) {
      this.activity = activity;
   }

   @Override
   public Object doInBackground(Object[] params) {
      String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
      try {
         Map<String, String> requestParams = new HashMap<>();
         requestParams.put("s_id", args[0]);
         // A type id of "0" is sent as an empty value: arguments ("s1", "0") send type_id "",
         // while ("s1", "3") send "3". At least two arguments are needed.
         requestParams.put("type_id", args[1].equalsIgnoreCase("0") ? "" : args[1]);
         requestParams.put("lang", LiveEasyUtil.getLangCode());
         String idMessage = " s_id: " + args[0];

         // Create the shared HTTPS client on first use
         if(HttpClientHolder.client == null) {
            // If the client cannot be built it stays null, and the get below then fails into a
            // null response.
            try {
               HttpClientHolder.tlsSetup = new TlsSetup();
               HttpClientHolder.client = new HttpUtil();
            } catch (Exception e) {
               Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
            }
         }

         AppConfig.getBaseUrl();
         String url = AppConfig.getBaseUrl() + "/mobile/" + LoginSession.siteCode + "/ActivityListServlet";
         String response;
         try {
            byte[] urlBytes = url.getBytes("UTF-8");
            response = HttpClientHolder.client.get(new String(urlBytes, "UTF-8"), requestParams);
         } catch (Exception e) {
            Log.e("HttpClient", "Exception in getHttps: ", e);
            response = null;
         }

         String domainMessage = "domain: " + AppConfig.getBaseUrl() + "/mobile/" + LoginSession.siteCode + "/ActivityListServlet" + requestParams;
         String responseMessage = "ActivitiesList response: " + response;
         // A missing or blank response returns null before parsing, which onPostExecute reports as
         // a network error.
         if(Util.isBlank(response)) {
            return null;
         }

         ActivityListHandler handler = new ActivityListHandler();
         if(!Util.isBlank(response)) {
            try {
               XMLReader reader = LiveEasyUtil.newXmlReader();
               reader.setContentHandler(handler);
               // Parsing runs synchronously on this background thread, so the handler has filled
               // loginStatus, chStatus, errorMessage and activities before the checks below.
               reader.parse(new InputSource(new StringReader(response)));
            } catch (Exception e) {
               Log.e("SPBListTask", "parseXml, Exception: ", e);
               return null;
            }
         }

         // Only a login status of "1" passes. Any other value returns null, and a value equal to
         // LOGOUT's ordinal also sets the static logout flag; non-numeric text makes parseInt
         // throw, and the outer catch returns null.
         if(!this.loginStatus.equalsIgnoreCase("1")) {
            if(Integer.parseInt(this.loginStatus) == LoginSession.LoginStatus.LOGOUT.ordinal()) {
               LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
            }

            return null;
         }

         return this.activities;
      } catch (Exception e) {
         Log.e("SPBListTask", "doInBackground, Exception: ", e);
         return null;
      }
   }

   @Override
   public void onPostExecute(Object value) {
      List list = (List)value;
      // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
      if(this.progressDialog != null && (this.activity == null || !this.activity.isDestroyed())) {
         this.progressDialog.dismiss();
         this.progressDialog = null;
      }

      if(this.activity == null || !this.activity.isFinishing()) {
         if(LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(this.activity);
         } else {
            AlertDialog dialog;
            if(list != null) {
               // The list is shown when ch_status equals SUCCESS's toString or no error message
               // arrived; otherwise the server's error message is shown in a dialog.
               if(LoginSession.LoginStatus.SUCCESS.toString().equals(this.chStatus) || this.errorMessage == null) {
                  LiveEasyUtil.markStartTime();
                  if(LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                     this.activity.logout();
                     return;
                  }

                  this.activity.showActivities(list);
                  return;
               }

               dialog = LiveEasyUtil.createAlertDialog(this.activity, this.errorMessage, R.string.ok);
            } else {
               // A null background result, from a network, parse or rejected login status, shows
               // the generic internet error.
               dialog = LiveEasyUtil.createAlertDialogWithTitle(this.activity, R.string.error, R.string.msg_internet_error, R.string.ok);
            }

            dialog.show();
         }
      }

   }

   @Override
   public void onPreExecute() {
      this.progressDialog = ProgressDialog.show(this.activity, this.activity.getText(R.string.msg_loading_title), this.activity.getText(R.string.msg_loading_login));
   }

   /**
    * SAX handler for the activity list. startElement raises the flag for a recognised element,
    * characters gathers its text, and endElement passes the trimmed text to storeText. storeText
    * gives the text to the lowest raised flag and lowers it; flags 0 to 9 stand for login_status,
    * ch_status, activity_id, subject, code, time, remaining_quota, deadline, enroll and
    * error_message.
    */
   public class ActivityListHandler extends DefaultHandler {
      public ActivityInfo currentActivity;
      public List<String> times;
      // One flag per element whose text content is expected next
      public boolean[] flags;
      // text of the current element, gathered across characters calls
      public final StringBuilder chars = new StringBuilder();

      private ActivityListHandler() {}

      @Override
      public void characters(char[] ch, int start, int length) {
         chars.append(ch, start, length);
      }

      /**
       * Runs at every element end, container ends such as activity included; when no flag is
       * raised, the text is dropped.
       */
      public void storeText(String text) {
         if(this.flags[0]) {
            UiHelper.concat("login_status:", text);
            SwimmingPoolListTask.this.loginStatus = text;
            this.flags[0] = false;
         } else if(this.flags[1]) {
            UiHelper.concat("ch_status:", text);
            SwimmingPoolListTask.this.chStatus = text;
            this.flags[1] = false;
         } else if(this.flags[2]) {
            UiHelper.concat("activity_id:", text);
            // currentActivity exists only after an activity start, so activity fields outside one
            // throw and make the parse fail.
            this.currentActivity.activityId = text;
            this.flags[2] = false;
         } else if(this.flags[3]) {
            UiHelper.concat("subject:", text);
            this.currentActivity.name = text;
            this.flags[3] = false;
         } else if(this.flags[4]) {
            UiHelper.concat("code:", text);
            this.currentActivity.code = text;
            this.flags[4] = false;
         } else if(this.flags[5]) {
            UiHelper.concat("time:", text);
            this.times.add(text);
            this.flags[5] = false;
         } else if(this.flags[6]) {
            UiHelper.concat("remaining_quota:", text);
            this.currentActivity.remainQuota = text;
            this.flags[6] = false;
         } else if(this.flags[7]) {
            UiHelper.concat("deadline:", text);
            this.currentActivity.deadline = text;
            this.flags[7] = false;
         } else if(this.flags[8]) {
            UiHelper.concat("enroll:", text);
            this.currentActivity.setEnroll(text);
            this.flags[8] = false;
         } else if(this.flags[9]) {
            UiHelper.concat("error_message:", text);
            SwimmingPoolListTask.this.errorMessage = text;
            this.flags[9] = false;
         }

      }

      @Override
      public void endElement(String uri, String localName, String qName) {
         // The buffer is cleared after each end so that a parent's end does not repeat a child's
         // text.
         storeText(chars.toString().trim());
         chars.setLength(0);
         if("activity".equals(localName)) {
            if(!Util.isBlank(this.currentActivity.activityId)) {
               SwimmingPoolListTask.this.activities.add(this.currentActivity);
            }
         } else if("schedule".equals(localName)) {
            UiHelper.newBuilder("schedule size: ").append(this.times.size()).toString();
            // The list itself is handed over; the next schedule start makes a fresh one, so
            // activities do not share schedules.
            this.currentActivity.schedule = this.times;
         }

      }

      @Override
      public void startDocument() {
         this.flags = new boolean[10];
      }

      @Override
      public void startElement(String uri, String localName, String qName, Attributes attributes) {
         String elementMessage = "attribute found, qName: " + qName + ", localName: " + localName;
         // Clearing here drops whitespace between elements so that it does not prefix the child's
         // text.
         chars.setLength(0);
         if("activity".equals(localName)) {
            this.currentActivity = new ActivityInfo();
         } else if("schedule".equals(localName)) {
            this.times = new ArrayList<>();
         }

         if("login_status".equals(localName)) {
            this.flags[0] = true;
         } else if("ch_status".equals(localName)) {
            this.flags[1] = true;
         } else if("activity_id".equals(localName)) {
            this.flags[2] = true;
         } else if("subject".equals(localName)) {
            this.flags[3] = true;
         } else if("code".equals(localName)) {
            this.flags[4] = true;
         } else if("time".equals(localName)) {
            this.flags[5] = true;
         } else if("remaining_quota".equals(localName)) {
            this.flags[6] = true;
         } else if("deadline".equals(localName)) {
            this.flags[7] = true;
         } else if("enroll".equals(localName)) {
            this.flags[8] = true;
         } else if("error_message".equals(localName)) {
            this.flags[9] = true;
         }

      }
   }
}
