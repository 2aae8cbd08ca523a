/*
 * Loads one facility group's booking details on a background thread and hands them to the
 * FacilityBookingDetail screen. onPreExecute shows a progress dialog. doInBackground sends the
 * first two string params as s_id and g_id, with the language code, to the site's
 * FacilityDetailsServlet. It then parses the XML reply with DetailXmlHandler, which writes into
 * the activity's facilityGroup and into this task's status, error, fee, reminder and opening
 * fields. The group is returned only when login_status is 1, and null on any failure.
 * onPostExecute then dismisses the dialog and either logs out, shows an error or builds the
 * layout.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.FacilityBookingDetail;
import com.syralio.liveEasy.club.object.FacilityGroup;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class FacilityBookingDetailTask extends AsyncTask {
   public final FacilityBookingDetail activity;
   public ProgressDialog progressDialog;
   /**
    * Raw login_status text; doInBackground accepts "1" and compares any other value, parsed as an
    * int, with the LOGOUT ordinal.
    */
   public String loginStatus;
   /**
    * ch_status text; when it differs from the SUCCESS constant's name, onPostExecute shows
    * errorMessage if one was parsed.
    */
   public String chStatus;
   public String errorMessage;
   /**
    * These three lists are recreated by the handler's startDocument on each parse, then handed by
    * reference to facilityGroup.
    */
   public List<String> reminders;
   public List<FacilityMember> fees;
   public List<OpeningTime> openings;

   @Override
   public Object doInBackground(Object[] params) {
      // Arguments must all be Strings, or the typed copy throws ArrayStoreException. At least two
      // are needed for s_id and g_id, or indexing throws. The outer catch turns both failures into
      // a null result.
      String[] typedParams = java.util.Arrays.copyOf(params, params.length, String[].class);

      try {
         Map<String, String> requestParams = new HashMap<>();
         requestParams.put("s_id", typedParams[0]);
         requestParams.put("g_id", typedParams[1]);
         requestParams.put("lang", LiveEasyUtil.getLangCode());
         AppConfig.getBaseUrl();

         // Create the shared HTTPS client on first use
         if(HttpClientHolder.client == null) {
            // If construction fails, the error is only logged and client stays null; the get call
            // below then throws and is handled as a failed request.
            try {
               HttpClientHolder.tlsSetup = new TlsSetup();
               HttpClientHolder.client = new HttpUtil();
            } catch (Exception e) {
               Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
            }
         }

         String url = AppConfig.getBaseUrl() + "/mobile/" + LoginSession.siteCode + "/FacilityDetailsServlet";
         String response;
         try {
            // Any exception from the request is logged and leaves response null, so it is treated
            // like a blank reply.
            byte[] bytes = url.getBytes("UTF-8");
            String encodedUrl = new String(bytes, "UTF-8");
            response = HttpClientHolder.client.get(encodedUrl, requestParams);
         } catch (Exception e) {
            Log.e("HttpClient", "Exception in getHttps: ", e);
            response = null;
         }

         // A blank reply returns null, which onPostExecute reports with the internet error dialog.
         if(Util.isBlank(response)) {
            return null;
         }

         // A reply that cannot be parsed whole is a failure, as a blank one is.
         DetailXmlHandler handler = new DetailXmlHandler();
         if(!Util.isBlank(response)) {
            try {
               // The handler is bound before parse because every SAX event goes to it; its
               // startDocument also resets the fee, reminder and opening lists.
               XMLReader reader = LiveEasyUtil.newXmlReader();
               reader.setContentHandler(handler);
               reader.parse(new InputSource(new StringReader(response)));
            } catch (Exception e) {
               Log.e("FacilityBookingDetailTask", "parseXml, Exception: ", e);
               return null;
            }
         }

         // Any login_status other than "1" (case-insensitive) gives null. If it parses to the
         // LOGOUT ordinal, the shared login state is set to LOGOUT first, so onPostExecute logs
         // the user out.
         if(!loginStatus.equalsIgnoreCase("1")) {
            if(Integer.parseInt(loginStatus) == LoginSession.LoginStatus.LOGOUT.ordinal()) {
               LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
            }
            return null;
         }
         // The result is the activity's own group object that the handler filled in place.
         return activity.facilityGroup;
      } catch (Exception e) {
         Log.e("FacilityBookingDetailTask", "doInBackground, Exception: ", e);
         return null;
      }
   }

   @Override
   public void onPostExecute(Object result) {
      FacilityGroup group = (FacilityGroup)result;
      // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
      if(progressDialog != null && (activity == null || !activity.isDestroyed())) {
         progressDialog.dismiss();
         progressDialog = null;
      }

      // Nothing is shown once the activity is finishing.
      if(activity == null || !activity.isFinishing()) {
         // LOGOUT takes priority over any result, including null, because doInBackground sets it
         // just before returning null.
         if(LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
            LoginBase.contextLogout(activity);
         } else if(group != null) {
            // With a group, a non-SUCCESS ch_status shows the parsed error message. When no
            // message was parsed, the layout is built anyway.
            if(!LoginSession.LoginStatus.SUCCESS.toString().equals(this.chStatus) && this.errorMessage != null) {
               AlertDialog dialog = LiveEasyUtil.createAlertDialog(activity, errorMessage, R.string.ok);
               dialog.show();
            } else {
               LiveEasyUtil.markStartTime();
               if(LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                  activity.logout();
               } else {
                  activity.buildLayout();
               }
            }
         } else {
            // Reached for a null result that is not a logout, such as a blank, failed or
            // unparsable reply.
            AlertDialog dialog = LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error, R.string.msg_internet_error, R.string.ok);
            dialog.show();
         }
      }

   }

   @Override
   public void onPreExecute() {
      Activity context = activity;
      // The dialog is created on the UI thread before doInBackground runs; onPostExecute dismisses
      // it.
      CharSequence title = activity.getText(R.string.msg_loading_title);
      CharSequence message = this.activity.getText(R.string.msg_loading_login);
      progressDialog = ProgressDialog.show(context, title, message);
   }

   public FacilityBookingDetailTask(FacilityBookingDetail activity) {
      this.activity = activity;
   }

   /**
    * Tag-driven parser. A start tag sets the flag at its index (0 is login_status through 15 is
    * open_time), and the matching end tag stores the element's text and clears it. Fields inside
    * fee and opening go to the current item instead of the group.
    */
   public class DetailXmlHandler extends DefaultHandler {
      /**
       * Sixteen flags, indexed as in startElement and allocated in startDocument; storeText checks
       * them in a fixed order and clears only the first one set in the current context.
       */
      public boolean[] flags;
      /**
       * Each of these is set at its item's start tag and cleared at its end tag; while one is set,
       * the item's child fields go to the current item object.
       */
      public boolean inFee;
      public boolean inOpening;
      public FacilityMember currentFee;
      public OpeningTime currentOpening;
      // text of the current element, gathered across characters calls
      public final StringBuilder chars = new StringBuilder();

      @Override
      public void characters(char[] ch, int start, int length) {
         // SAX may deliver one text node in several chunks; they are gathered here and stored
         // when the element ends.
         chars.append(ch, start, length);
      }

      /**
       * Called at every end tag with the trimmed text. Container end tags store nothing, because
       * their own start tags set no flag. Inside fee only flags 2 to 6 are checked, inside opening
       * only 14 and 15, and elsewhere the rest.
       */
      public void storeText(String text) {
         if(inFee) {
            if(flags[2]) {
               UiHelper.concat("date:", text);
               currentFee.date = text;
               flags[2] = false;
            } else if(flags[3]) {
               UiHelper.concat("time:", text);
               currentFee.time = text;
               flags[3] = false;
            } else if(flags[4]) {
               UiHelper.concat("member_fee:", text);
               currentFee.memberFee = text;
               flags[4] = false;
            } else if(flags[5]) {
               UiHelper.concat("vip_fee:", text);
               currentFee.nonMemberFee = text;
               flags[5] = false;
            } else if(flags[6]) {
               UiHelper.concat("remark:", text);
               currentFee.setRemark(text);
               flags[6] = false;
            }
         } else if(inOpening) {
            if(flags[14]) {
               UiHelper.concat("open_date:", text);
               currentOpening.openDate = text;
               flags[14] = false;
            } else if(flags[15]) {
               UiHelper.concat("open_time:", text);
               currentOpening.openTime = text;
               flags[15] = false;
            }
         } else {
            if(flags[0]) {
               UiHelper.concat("login_status:", text);
               FacilityBookingDetailTask.this.loginStatus = text;
               flags[0] = false;
            } else if(flags[1]) {
               UiHelper.concat("ch_status:", text);
               FacilityBookingDetailTask.this.chStatus = text;
               flags[1] = false;
            } else if(flags[7]) {
               UiHelper.concat("monthly_fee:", text);
               FacilityBookingDetailTask.this.activity.facilityGroup.setMonthlyFee(text);
               flags[7] = false;
            } else if(flags[8]) {
               UiHelper.concat("fee_unit:", text);
               FacilityBookingDetailTask.this.activity.facilityGroup.setFeeUnit(text);
               flags[8] = false;
            } else if(flags[9]) {
               UiHelper.concat("time_table:", text);
               FacilityBookingDetailTask.this.activity.facilityGroup.setTimeTable(text);
               flags[9] = false;
            } else if(flags[10]) {
               UiHelper.concat("max_slot_selection:", text);
               // Blank text becomes 0. A non-numeric or out-of-range value such as 40000 throws
               // NumberFormatException, which aborts the parse and makes doInBackground return
               // null.
               FacilityBookingDetailTask.this.activity.facilityGroup.setMaxSlotSelection(Util.isBlank(text) ? (short)0 : Short.parseShort(text));
               flags[10] = false;
            } else if(flags[11]) {
               // Each non-empty reminder element adds one entry; an empty one is dropped but still
               // clears its flag.
               if(!text.equalsIgnoreCase("")) {
                  FacilityBookingDetailTask.this.reminders.add(text);
               }
               flags[11] = false;
            } else if(flags[12]) {
               UiHelper.concat("image:", text);
               FacilityBookingDetailTask.this.activity.facilityGroup.setImage(text);
               flags[12] = false;
            } else if(flags[13]) {
               UiHelper.concat("error_message:", text);
               FacilityBookingDetailTask.this.errorMessage = text;
               flags[13] = false;
            }
         }
      }

      @Override
      public void endElement(String uri, String localName, String qName) {
         // The text is stored and the buffer emptied before the container checks, so a leaf's
         // value is saved before its parent's end tag is handled.
         storeText(chars.toString().trim());
         chars.setLength(0);
         // fee and opening items are appended when they close. facilityGroup gets the reminders
         // list at every reminder end, and the fee and opening lists when facility closes; these
         // are the same list objects the handler keeps filling.
         if("fee".equals(localName)) {
            FacilityBookingDetailTask.this.fees.add(currentFee);
            inFee = false;
         } else if("reminder".equals(localName)) {
            FacilityBookingDetailTask.this.activity.facilityGroup.setReminders(FacilityBookingDetailTask.this.reminders);
         } else if("facility".equals(localName)) {
            FacilityBookingDetailTask.this.activity.facilityGroup.setFees(FacilityBookingDetailTask.this.fees);
            FacilityBookingDetailTask.this.activity.facilityGroup.setOpenings(FacilityBookingDetailTask.this.openings);
         } else if("opening".equals(localName)) {
            FacilityBookingDetailTask.this.openings.add(currentOpening);
            inOpening = false;
         }
      }

      @Override
      public void startDocument() {
         // Fresh flags and lists for each document, so a second parse does not carry over earlier
         // results.
         flags = new boolean[16];
         FacilityBookingDetailTask.this.fees = new ArrayList<>();
         FacilityBookingDetailTask.this.reminders = new ArrayList<>();
         FacilityBookingDetailTask.this.openings = new ArrayList<>();
      }

      @Override
      public void startElement(String uri, String localName, String qName, Attributes attributes) {
         // Clearing here drops whitespace gathered between tags before this element.
         chars.setLength(0);
         if("login_status".equals(localName)) {
            flags[0] = true;
         } else if("ch_status".equals(localName)) {
            flags[1] = true;
         } else if("date".equals(localName)) {
            flags[2] = true;
         } else if("time".equals(localName)) {
            flags[3] = true;
         } else if("member_fee".equals(localName)) {
            flags[4] = true;
         } else if("vip_fee".equals(localName)) {
            flags[5] = true;
         } else if("remark".equals(localName)) {
            flags[6] = true;
         } else if("monthly_fee".equals(localName)) {
            flags[7] = true;
         } else if("fee_unit".equals(localName)) {
            flags[8] = true;
         } else if("time_table".equals(localName)) {
            flags[9] = true;
         } else if("max_slot_selection".equals(localName)) {
            flags[10] = true;
         } else if("reminder".equals(localName)) {
            flags[11] = true;
         } else if("image".equals(localName)) {
            flags[12] = true;
         } else if("error_message".equals(localName)) {
            flags[13] = true;
         } else if("open_date".equals(localName)) {
            flags[14] = true;
         } else if("open_time".equals(localName)) {
            flags[15] = true;
         }
         // Checked apart from the leaf chain; each starts a fresh item that the matching end tag
         // appends.
         if("fee".equals(localName)) {
            inFee = true;
            currentFee = new FacilityMember();
         }
         if("opening".equals(localName)) {
            inOpening = true;
            currentOpening = new OpeningTime();
         }
      }
   }
}
