/*
 * Fetches a member list for an enrolment form in the background and hands it to the
 * SwimmingPoolBookingEnroll screen. onPreExecute shows a progress dialog. doInBackground sends a
 * GET with the given s_id and language code, then parses the XML reply with the inner SAX handler.
 * The handler writes status fields, the error message and MemberEntry objects straight into this
 * task's fields. onPostExecute reads those fields after the background step and chooses between
 * logging out, showing an error alert or building the form.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.SwimmingPoolBookingEnroll;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SwimmingPoolBookingEnrollTask extends AsyncTask<String, Void, List<MemberEntry>> {
	public final SwimmingPoolBookingEnroll activity;
	public ProgressDialog progressDialog;

	/**
	 * The handler fills this list during parsing, but it is returned only when login_status is
	 * "1". The parameter of onPostExecute, not this field, tells whether the fetch succeeded.
	 */
	public List<MemberEntry> members = new ArrayList<MemberEntry>();
	public String loginStatus, chStatus;
	public String errorMessage;

	public SwimmingPoolBookingEnrollTask(SwimmingPoolBookingEnroll activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, activity.getText(R.string.msg_loading_title), activity.getText(R.string.msg_loading_login));
	}

	/**
	 * Returns the parsed members only when login_status equals "1", ignoring case; every other
	 * path returns null. A missing params[0], a reply without login_status (loginStatus stays
	 * null) or a non-numeric status all throw inside the outer try and also end in null.
	 */
	@Override
	public List<MemberEntry> doInBackground(String... params) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("s_id", params[0]);
			map.put("lang", LiveEasyUtil.getLangCode());

			String requestDebug = " s_id: " + params[0];

			// The shared client is created on first use. If construction fails, the error is only
			// logged; the later get call then throws, and the next try turns that into a null
			// response.
			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			AppConfig.getBaseUrl();
			String domain = AppConfig.getBaseUrl() + "/mobile/" + LoginSession.siteCode + "/EnrollActivityFormServlet";

			String responseString = null;
			try {
				String encodedUrl = new String(domain.getBytes("UTF-8"), "UTF-8");
				responseString = HttpClientHolder.client.get(encodedUrl, map);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in getHttps: ", e);
			}
			String domainDebug = "domain: " + domain + map;
			String responseDebug = "SwimmingPoolBookingEnroll response: "+responseString;

			// A failed or empty request yields null, which onPostExecute reports as an internet
			// error unless the global logout flag is already set.
			if (Util.isBlank(responseString)) {
				return null;
			}
			EnrollResponseHandler handler = new EnrollResponseHandler();
			if (!Util.isBlank(responseString)) {
				try {
					XMLReader reader = LiveEasyUtil.newXmlReader();
					reader.setContentHandler(handler);
					reader.parse(new InputSource(new StringReader(responseString)));
				} catch (Exception e) {
					Log.e("ActivityBookingDetailTask", "parseXml, Exception: ", e);
					return null;
				}
			}
			// Any status other than "1" is parsed and compared with the LOGOUT constant's ordinal,
			// and only a match sets the global logout flag. This task only ever sets that flag and
			// never clears it.
			if(loginStatus.equalsIgnoreCase("1")){
				return members;
			}
			else{
				if (Integer.parseInt(loginStatus) == LoginSession.LoginStatus.LOGOUT.ordinal()) {
					LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
				}
			}

		} catch (Exception e) {
			Log.e("ActivityBookingDetailTask", "doInBackground, Exception: ", e);
		}
		return null;
	}

	/**
	 * Branch order matters: a flagged logout wins over everything, then a non-SUCCESS ch_status
	 * that has an error message, then a non-null member list. Anything else, including a null list
	 * with no message, shows the generic internet error. The members parameter shadows the field
	 * of the same name.
	 */
	@Override
	public void onPostExecute(List<MemberEntry> members) {
		// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
		if (progressDialog != null && (activity == null || !activity.isDestroyed())) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// A finishing screen gets no further dialogs or navigation.
		if (activity != null && activity.isFinishing()) {
			return;
		}
		if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
			LoginBase.contextLogout(activity);
		}
		else if(!LoginSession.LoginStatus.SUCCESS.toString().equals(chStatus) && errorMessage != null) {
			LiveEasyUtil.createAlertDialog(activity, errorMessage, R.string.ok).show();
		} else if (members != null) {
			LiveEasyUtil.markStartTime();
			if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
				activity.logout();
			}
			else{
				activity.buildForm(members);
			}
		} else {
			LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error, R.string.msg_internet_error, R.string.ok).show();
		}
	}

	// SAX handler collecting the status fields, the error message and the member list.
	public class EnrollResponseHandler extends DefaultHandler {
		/**
		 * Indexes 0 to 5 stand for login_status, ch_status, member_name, member_id, principal_card
		 * and error_message. startElement raises one and storeText lowers it when that element
		 * closes. The array is allocated in startDocument, so the handler relies on the parser
		 * calling that first.
		 */
		public boolean[] parsingFlags;
		public MemberEntry currentMember;
		// text of the current element, gathered across characters calls
		public final StringBuilder chars = new StringBuilder();

		@Override
		public void startDocument() {
			parsingFlags = new boolean[6];
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			String responseDebug = "attribute found, qName: " + qName + ", localName: " + localName;
			// Clearing here drops any text a parent gathered before this child, so only leaf text
			// reaches storeText.
			chars.setLength(0);

			// A new MemberEntry starts at each member element. A member_name, member_id or
			// principal_card that arrives before any member leaves currentMember null. The
			// resulting exception aborts parsing, so doInBackground returns null.
			if ("member".equals(localName)) {
				currentMember = new MemberEntry();
			}
			if ("login_status".equals(localName)) {
				parsingFlags[0] = true;
			} else if ("ch_status".equals(localName)) {
				parsingFlags[1] = true;
			}

			else if ("member_name".equals(localName)) {
				parsingFlags[2] = true;
			} else if ("member_id".equals(localName)) {
				parsingFlags[3] = true;
			} else if ("principal_card".equals(localName)) {
				parsingFlags[4] = true;
			} else if ("error_message".equals(localName)) {
				parsingFlags[5] = true;
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			// The trimmed text goes to whichever flag is raised; when a container such as member
			// closes, no flag is up, so nothing is stored. Trace:
			// <member><member_id>7</member_id></member> raises flag 3, stores "7" into
			// currentMember.memberId on the first close, then adds the entry to members on the
			// second.
			storeText(chars.toString().trim());
			chars.setLength(0);
			if ("member".equals(localName)) {
				members.add(currentMember);
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			chars.append(ch, start, length);
		}

		/**
		 * Checks the flags in index order and consumes at most one per call.
		 */
		public void storeText(String value) {
			String attributeDebug;

			if (parsingFlags[0]) {
				loginStatus = value;
				attributeDebug = "login_status:"+value;
				parsingFlags[0] = false;
			}
			else if (parsingFlags[1]) {
				chStatus = value;
				attributeDebug = "ch_status:" + value;
				parsingFlags[1] = false;
			}
			else if (parsingFlags[2]) {
				currentMember.name = value;
				attributeDebug = "member_name:" + value;
				parsingFlags[2] = false;
			} else if (parsingFlags[3]) {
				currentMember.memberId = value;
				attributeDebug = "member_id:" + value;
				parsingFlags[3] = false;
			} else if (parsingFlags[4]) {
				// A non-integer principal_card is logged, principal keeps its prior value, and
				// parsing continues.
				try {
					currentMember.principal = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					Log.e("ActivityBookingDetailTask", "principal_card, Exception: ", e);
				}
				attributeDebug = "principal_card:" + value;
				parsingFlags[4] = false;
			} else if (parsingFlags[5]) {
				errorMessage = value;
				attributeDebug = "error_message:" + value;
				parsingFlags[5] = false;
			}

		}
	}
}
