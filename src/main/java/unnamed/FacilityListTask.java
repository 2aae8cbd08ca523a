/*
 * Loads the facility groups for a site in the background. onPreExecute shows a loading dialog.
 * doInBackground requests XML from the FacilityListServlet for the id in the first parameter and
 * parses it with the inner handler into this task's fields. When the login status is "1", it also
 * downloads any thumbnails missing from the banner cache. onPostExecute closes the dialog and then
 * logs out, shows the server's error, shows the groups, or shows a network error. The handler
 * writes loginStatus, chStatus, errorMessage and facilityGroups during the parse, and
 * onPostExecute reads them.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.FacilityBookingMenu;
import com.syralio.liveEasy.club.object.FacilityGroup;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class FacilityListTask extends AsyncTask {

	/**
	 * Set to null after dismissal, so it is dismissed at most once.
	 */
	public ProgressDialog progressDialog;
	public final FacilityBookingMenu menu;
	/**
	 * Raw login_status text; only "1" leads to the thumbnail step and a non-null result.
	 */
	public String loginStatus;
	/**
	 * Raw ch_status text, compared with the SUCCESS constant's string in onPostExecute.
	 */
	public String chStatus;
	/**
	 * Set only from an error_message element inside a group element.
	 */
	public String errorMessage;
	/**
	 * Each group is appended when its end tag is parsed; on success doInBackground returns this
	 * same list.
	 */
	public List<FacilityGroup> facilityGroups = new ArrayList<FacilityGroup>();

	@Override
	public void onPreExecute(){
		// Runs on the UI thread before doInBackground. The dialog is dismissed in onPostExecute
		// unless the activity has been destroyed.
		progressDialog = ProgressDialog.show(menu, menu.getText(R.string.msg_loading_title), menu.getText(R.string.msg_loading_login));
	}

	public FacilityListTask(FacilityBookingMenu menu) {
		this.menu = menu;
	}

	@Override
	public Object doInBackground(Object[] params) {
		// Every parameter must be a String or copyOf throws; only args[0], the s_id, is sent.
		String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
		try {
		Map<String, String> postMap = new HashMap<String, String>();
		postMap.put("s_id", args[0]);
		postMap.put("lang", LiveEasyUtil.getLangCode());

		String tmpstr;
		tmpstr = " s_id: " + args[0];

		// The shared client is created on first use. If setup throws, the error is only logged and
		// the client stays null, so the request below fails inside its catch and response stays
		// null.
		if(HttpClientHolder.client == null) {
			try {
				HttpClientHolder.tlsSetup = new TlsSetup();

				HttpClientHolder.client = new HttpUtil();
			} catch (Exception e) {
				Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
			}
		}
		AppConfig.load();
		String response = null;
		String responseD;
		try {
			// The parts are joined with no separator added, so any slashes must already be in the
			// base URL or the site code.
			String domain = AppConfig.getMobileBaseUrl() + LoginSession.siteCode + "/FacilityListServlet";
			responseD = new String(domain.getBytes("UTF-8"), "UTF-8");
			response = HttpClientHolder.client.get(responseD, postMap);

		} catch (Exception e) {
			Log.e("HttpClient", "Exception in getHttps: ", e);
		}
		responseD = "domain: " + AppConfig.getMobileBaseUrl() + LoginSession.siteCode + "/FacilityListServlet" + postMap;
		tmpstr = "FacilityList response: " + response;

		// With a null or blank response, onPostExecute finds chStatus and errorMessage null and
		// groups null, so it shows the internet error alert unless the logout flag is set.
		if(Util.isBlank(response)){
			return null;
		}
		FacilityListHandler handler = new FacilityListHandler();
		String xml = response;
		if (!Util.isBlank(xml)) {
		    try {
		    	XMLReader reader = LiveEasyUtil.newXmlReader();
		        reader.setContentHandler(handler);
		    	// The handler writes loginStatus, chStatus, errorMessage and facilityGroups on
		    	// this task. If the parse throws, the method returns null.
		    	reader.parse(new InputSource(new StringReader(xml)));
		    } catch (Exception e) {
		    	Log.e("FacilityBookingMenuTask", "parseXml, Exception: ", e);
		    	return null;
		}
	}


		// A numeric status equal to LOGOUT's ordinal sets the logout flag; a non-numeric status
		// throws, which the outer catch turns into null. Both paths return null.
		if(loginStatus.equalsIgnoreCase("1") == false) {
			if (Integer.parseInt(loginStatus) == LoginSession.LoginStatus.LOGOUT.ordinal()) {
				LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
			}
		} else {


			// Resolved once and shared by every group's thumbnail save.
			File cacheDir = LiveEasyUtil.getBannerCacheDir(menu);

		    for(FacilityGroup group : facilityGroups) {
				// Only groups whose bitmap cannot be loaded from the cache are downloaded.
				Bitmap bmp = group.loadBitmap(menu);
				if(bmp == null) {
					try {
						String facUrl = group.getThumbnail();
						if(HttpClientHolder.client == null) {
							try {
								HttpClientHolder.tlsSetup = new TlsSetup();

								HttpClientHolder.client = new HttpUtil();
							} catch (Exception e) {
								Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
							}
						}
						byte[] binFacBmp = null;
						try {
							binFacBmp = HttpClientHolder.client.downloadBytes(facUrl);
						} catch (Exception e) {
							Log.e("HttpClient", "Exception in getHttpsBinary: ", e);
						}

						// Decoded with the RGB_565 options, copied to a mutable RGB_565 bitmap,
						// then saved as JPEG at quality 90 under the group's cache name. A failed
						// download ends up in the per-group catch, so the loop continues with the
						// next group.
						Bitmap choosenBmp = binFacBmp == null ? null : BitmapFactory.decodeByteArray(binFacBmp, 0, binFacBmp.length, Util.getRgb565Options());
						choosenBmp = choosenBmp.copy(Bitmap.Config.RGB_565, true);
						String bitmapFileName = group.cacheFileName();
						LiveEasyUtil.saveBitmapToCache(choosenBmp, Bitmap.CompressFormat.JPEG, 90, cacheDir, bitmapFileName);
						String tmpStr;
						tmpStr = "saving " + bitmapFileName + " to cache dir";

					} catch(Exception e) {
						Log.e("FacilityBookingMenuTask", "facBitmap Exception: ", e);
					}
				}
		    }
			// Returned even when some thumbnails failed to download or save.
			return facilityGroups;

        }

		} catch (Exception e) {
           Log.e("FacilityBookingMenuTask", "doInBackground, Exception: ", e);
		}
		return null;
	}

	@Override
	public void onPostExecute(Object result){
		// The result is either null or this task's facilityGroups list.
		List<FacilityGroup> groups = (List<FacilityGroup>)result;
		// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
		if(progressDialog != null && (menu == null || !menu.isDestroyed())){
			progressDialog.dismiss();
			progressDialog = null;
		}

		// The remaining UI updates are skipped once the activity is finishing.
		if(menu == null || !menu.isFinishing()){
			// The logout flag is static. When it is LOGOUT, the user is logged out whatever the
			// result is.
			if(LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT){
				LoginBase.contextLogout(menu);
				return;
			} else {
				AlertDialog alert = null;
				// chStatus is compared by value with the SUCCESS string. When it differs and
				// error_message was parsed, the server's message is shown.
				if(!LoginSession.LoginStatus.SUCCESS.toString().equals(chStatus) && errorMessage != null){
					alert = LiveEasyUtil.createAlertDialog(menu, errorMessage, R.string.ok);
				} else {
					if(groups != null){
						LiveEasyUtil.markStartTime();
						if(LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT){
							menu.logout();
						} else {
							menu.showFacilityGroups(groups);
						}
						return;
					} else {
						// Reached when the result is null and the server sent no error message.
						alert = LiveEasyUtil.createAlertDialogWithTitle(menu, R.string.error, R.string.msg_internet_error, R.string.ok);
					}
				}
				// Every branch that reaches this line has assigned alert.
				alert.show();
			}
		}
	}

	/**
	 * SAX handler that builds one FacilityGroup per group element and writes the status fields on
	 * the enclosing task.
	 */
	public class FacilityListHandler extends DefaultHandler {
		public boolean inGroup;
		/**
		 * One flag per tracked element, true between its start and end tags, indexed in the order
		 * of the checks in startElement: 0 is login_status and 10 is error_message.
		 */
		public boolean[] flags;
		/**
		 * Cleared at every start tag, so it holds the text read since the most recent start tag.
		 */
		public StringBuilder text = new StringBuilder();
		public FacilityGroup currentGroup;
		public List<Integer> facilityIds;
		public List<String> facilityNames;

		@Override
		public void startDocument() {
			// Resets all eleven flags at the start of each document.
			flags = new boolean[11];
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			String tmpStr = "attribute found, qName: " + qName + ", localName: " + localName;

			// Each group element starts a new group with new id and name lists.
			if ("group".equals(localName)) {
				inGroup = true;
				currentGroup = new FacilityGroup();
				facilityIds = new ArrayList<Integer>();
				facilityNames = new ArrayList<String>();
			}
			if ("login_status".equals(localName)) flags[0]= true;
			else if ("ch_status".equals(localName)) flags[1]= true;
			else if ("g_id".equals(localName)) flags[2]= true;
			else if ("name".equals(localName)) flags[3]= true;
			else if ("floor".equals(localName)) flags[4]= true;
			else if ("facility".equals(localName)) {
				// A missing or non-numeric f_id throws, which aborts the parse and makes
				// doInBackground return null.
				String str = "facilityId:" + (Integer.parseInt(attributes.getValue("f_id")));
				facilityIds.add(Integer.parseInt(attributes.getValue("f_id")));
				flags[5]= true;
			}
			else if ("facility_unit".equals(localName)) flags[6]= true;
			else if ("booking_method".equals(localName)) flags[7]= true;
			else if ("slot_duration".equals(localName)) flags[8]= true;
			else if ("thumbnail".equals(localName)) flags[9]= true;
			else if ("error_message".equals(localName)) flags[10]= true;

			// Drops text read before this tag, so the next element's value starts empty.
			text = new StringBuilder();
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			String tmpStr = "endElement attribute found, qName: " + qName + ", localName: " + localName;

			if ("group".equals(localName)) {
				// The lists are attached before the group is added, so the task never sees a group
				// without them.
				currentGroup.setFacilityIds(facilityIds);
				currentGroup.setFacilityNames(facilityNames);
				facilityGroups.add(currentGroup);
				inGroup = false;
			}
			if ("login_status".equals(localName)) flags[0]= false;
			else if ("ch_status".equals(localName)) flags[1]= false;
			else if ("g_id".equals(localName)) flags[2]= false;
			else if ("name".equals(localName)) flags[3]= false;
			else if ("floor".equals(localName)) flags[4]= false;
			else if ("facility".equals(localName)) {
				// The name is the whole text when the tag closes, added in the same order as the
				// f_id from the start tag, so matching indexes pair each id with its name.
				if (inGroup) facilityNames.add(text.toString());
				flags[5]= false;
			}
			else if ("facility_unit".equals(localName)) flags[6]= false;
			else if ("booking_method".equals(localName)) flags[7]= false;
			else if ("slot_duration".equals(localName)) flags[8]= false;
			else if ("thumbnail".equals(localName)) flags[9]= false;
			else if ("error_message".equals(localName)) flags[10]= false;


		}

		@Override
		public void characters(char[] ch, int start, int length) {
			// SAX may split one text node across several calls. Each call sees the text read so
			// far, so the setters run repeatedly and the last call holds the full value: "Gym"
			// sent as "G" then "ym" calls setName("G"), then setName("Gym").
			text.append(ch, start, length);
			String value = new String(text);
			String tmpStr;
			if (flags[9]) {
				tmpStr = "char:" + ch.length;
				tmpStr = "value trim from " + start + " to " + length;
				tmpStr = "thumbnail:" + value;
			}
			// login_status and ch_status are captured anywhere in the document; the fields below
			// only inside a group.
			if(flags[0]) {tmpStr = "login_status:" + value; loginStatus = value;
				}
			else if(flags[1]) {tmpStr = "ch_status:" + value; chStatus = value;}

			if(inGroup) {
				// Only the first set flag in this chain is applied.
				if(flags[2]) {tmpStr = "g_id:" + value; currentGroup.setId(Integer.parseInt(value));}
				else if(flags[3]){ tmpStr = "name:" + value; currentGroup.setName(value);}
				else if(flags[4]){ tmpStr = "floor:" + value; currentGroup.setFloor(value);}
				else if(flags[5]) {tmpStr = "facility:" + value;}  // the name is added when the facility ends
				else if(flags[6]) {tmpStr = "facility_unit:" + value; currentGroup.setFacilityUnit(value);}
				else if(flags[7]){ tmpStr = "booking_method:" + value; currentGroup.setBookingMethod(value);}
				else if(flags[8]){ tmpStr = "slot_duration:" + value; currentGroup.setSlotDuration(value);}
				else if(flags[9]){ tmpStr = "thumbnail:" + value; currentGroup.setThumbnail(value);}
				else if(flags[10]){ tmpStr = "error_message:" + value; errorMessage = value;}
			}
		}
	}
}
