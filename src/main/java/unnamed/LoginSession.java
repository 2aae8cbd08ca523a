/*
 * Keeps the signed-in user's session in static fields shared across the app. Three paths fill
 * them: parseLoginJson from a login response, parsePropertyJson from a property response with
 * LoginSaveInfo supplying the session id and fallbacks, or applyLoginResponse from LoginSaveInfo
 * alone. Each path overwrites fields in place, so the last call wins, and fields a path does not
 * touch keep their earlier values. setLoginStatus turns the response's result code into the shared
 * loginSts that isLoggedIn checks, and the language-aware getters pick among the En, Zht and Zhs
 * copies. decryptMobileNum decrypts the stored mobile number with the member id as both DES key
 * and IV.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits the static loginSts that setLoginStatus writes; inside this class the bare name
 * LoginStatus means the nested enum, while ShuttleTermsTask reaches the field as
 * LoginStatus.loginSts.
 */
public class LoginSession extends LoginStatus {
	public static String sessionId, propertyNameZhs, propertyNameZht, propertyNameEn, propertyId, email, siteCode, liveEasySiteCode,
			siteTextPrimary, siteTextSecondary, siteTextTertiary, propertyTextPrimary, propertyTextSecondary,
			msoEmail, msoOpenHourEn, msoTextSecondary, msoTextTertiary,
			extraTextPrimary, extraTextSecondary, extraTextTertiary,
			additionalTextPrimary, additionalTextSecondary, additionalTextTertiary,
			supplementTextPrimary, supplementTextSecondary, supplementTextTertiary,
			nameEn, nameZht, nameZhs, todayOpenHrEn, todayOpenHrZht, todayOpenHrZhs, companyCode, memberId,
			isNewHwBinding, isVirtualKeyAccount, siteNameEn, siteNameZht, siteNameZhs, mobilePrefix, mobileNum, loginId;
	// read by ContactUs; nothing in the tree sets them, so it shows msoOpenHour* and blanks instead
	public static String msoFax, msoAddressEn, msoAddressZht, msoAddressZhs,
			msoOpenHourWdEn, msoOpenHourWdZht, msoOpenHourWdZhs, msoOpenHourSatEn, msoOpenHourSatZht, msoOpenHourSatZhs,
			msoOpenHourSunEn, msoOpenHourSunZht, msoOpenHourSunZhs;
	/**
	 * Rebuilt as a new list by each parse, so after any parse it is empty rather than null when
	 * the response has no carparkList.
	 */
	public static List<String> carparkList;
    /**
     * Replaced by each parse or by setLoyaltyPrograms; a parse fills it with one PopupInfo per
     * lpList entry.
     */
    public static ArrayList<PopupInfo> lpList;

	/**
	 * Set by the parses from serviceList and by applyLoginResponse from roles; getServiceList
	 * covers the null case before either has run.
	 */
	public static List<String> serviceList;
	/**
	 * Both hold raw integers; parseLoginJson and parsePropertyJson read them with getInt, so
	 * "type" and "supportClubBooking" are required there.
	 */
	public static int accountType, supportClubBooking;
	public static boolean bindWithThePoint, multiLogin, featureEnabled, isClub;
	// set by Setting.toggleAgree, which also saves it to the "agree_direct_marketing" pref; read
	// from that pref by parseLoginJson
	public static boolean agreeDirectMarketing;

	/**
	 * Keys read with getString or getInt are required: a missing one throws JSONException partway
	 * through, leaving the fields before it updated and the rest from the previous session. Keys
	 * checked with has or read with an opt method are optional. The context is needed only for the
	 * token store and the direct-marketing pref at the end.
	 */
	public static void parseLoginJson (JSONObject json, Context context) throws JSONException {
		// Runs first, so loginSts reflects the result code even if a later required key is
		// missing.
		setLoginStatus(json.getString("result"));
		accountType    = json.getInt("type");
		sessionId = json.getString("sessionID");
		propertyId = json.getString("propertyID");
		siteCode  = json.getString("siteCode");
		liveEasySiteCode = json.getString("liveEasySiteCode");
		siteTextPrimary = json.getString("");
		siteTextSecondary = json.getString("");
		siteTextTertiary = json.getString("");
		propertyNameZhs = json.getString("propertyNameZhs");
		propertyNameZht = json.getString("propertyNameZht");
		propertyNameEn = json.getString("propertyNameEn");
		propertyTextPrimary = json.getString("");
		propertyTextSecondary = json.getString("");
		msoEmail = json.getString("msoEmail");
		// values not kept, but getString still fails if the key is missing
		json.getString("");
		json.getString("");
		json.getString("clubEmail");

		msoOpenHourEn = json.getString("msoOpenHourEn");
		msoTextSecondary = json.getString("");
		msoTextTertiary = json.getString("");
		json.getString("clubOpenHourEn");
		json.getString("clubOpenHourZht");
		json.getString("clubOpenHourZhs");
		nameEn = json.getString("nameEn");
		nameZht = json.getString("");
		nameZhs = json.getString("");
		companyCode = json.getString("companyCode");
		todayOpenHrEn = json.getString("todayOpenHrEn");
		todayOpenHrZht = json.getString("todayOpenHrZht");
		todayOpenHrZhs = json.getString("todayOpenHrZhs");
		supportClubBooking = json.getInt("supportClubBooking");

		// Without memberId the field keeps its previous value, and loginId below falls back to
		// that value.
		if (json.has("memberId"))
			memberId = json.getString("memberId"); 

		// optJSONArray gives null when the value is not an array, so a wrong type leaves the list
		// empty instead of failing; each element is kept as its toString, so a number 12 becomes
		// "12".
		carparkList = new ArrayList<String>();
		if (json.has("carparkList")) {
            JSONArray array = json.optJSONArray("carparkList");
            if (null != array) {
                for (int indexd = 0; indexd < array.length(); indexd++) {
                    carparkList.add(array.get(indexd).toString());
                }
            }
        }

		serviceList = new ArrayList<String>();
		if (json.has("serviceList")) {
            JSONArray array = json.optJSONArray("serviceList");
            if (null != array) {
                for (int indexd = 0; indexd < array.length(); indexd++) {
                    serviceList.add(array.get(indexd).toString());
                }
            }
        }

        // Unlike the string lists, each lpList entry must be a JSON object: getJSONObject throws
        // otherwise and aborts the rest of the parse.
        lpList = new ArrayList<PopupInfo>();
        if(json.has("lpList")) {
            JSONArray array = json.optJSONArray("lpList");
            if(null != array) {
                for(int indexd = 0; indexd < array.length(); indexd++) {
                    PopupInfo info = new PopupInfo(array.getJSONObject(indexd));
                    lpList.add(info);
                }
            }
        }

		extraTextPrimary = json.getString("");
		extraTextSecondary = json.getString("");
		extraTextTertiary = json.getString("");
		json.getString("");
		json.getString("");
		json.getString("");

		additionalTextPrimary = json.getString("");
		additionalTextSecondary = json.getString("");
		additionalTextTertiary = json.getString("");
		json.getString("");
		json.getString("");
		json.getString("");

		supplementTextPrimary = json.getString("");
		supplementTextSecondary = json.getString("");
		supplementTextTertiary = json.getString("");
		json.getString("");
		json.getString("");
		json.getString("");
        isNewHwBinding = json.getString("isNewHwBinding");
        isVirtualKeyAccount = json.getString("isVirtualKeyAccount");
		// optBoolean gives false when the key is absent.
		bindWithThePoint = json.optBoolean("isBindWithThePoint");
		multiLogin = json.optBoolean("isMultiLogin");

		// Missing mobile fields become empty strings here rather than keeping an older session's
		// values.
		mobilePrefix = json.has("mobilePrefix") ? json.getString("mobilePrefix") : "";
		mobileNum = json.has("mobileNum") ? json.getString("mobileNum") : "";
		loginId = json.has("loginId") ? json.getString("loginId") : memberId;
		// optString gives an empty string for a missing key.
		email = json.optString("email");
		isClub = json.optBoolean("isClub");
		featureEnabled = json.has("") && json.getInt("") == 1;

		// Site names are optional in this path and keep their previous values when absent.
		if (json.has("siteNameEn")) {
			siteNameEn = json.getString("siteNameEn");
		}
		if (json.has("siteNameZht")) {
			siteNameZht = json.getString("siteNameZht");
		}
		if (json.has("siteNameZhs")) {
			siteNameZhs = json.getString("siteNameZhs");
		}
		// The response token is stored only when no token is saved yet, so this method never
		// replaces an existing token.
		if (Util.isBlank(FirebaseLock.getToken(context))) {
			if (json.has("token")) {
				FirebaseLock.saveToken(context, json.getString("token"));
			}
		}
		agreeDirectMarketing = LiveEasyUtil.isAgreeDirectMarketing(context);

	}

	/**
	 * Refreshes the session from a property response but keeps the sessionId from saveInfo, and a
	 * blank server name is replaced with a saved value. Unlike parseLoginJson, memberId and the
	 * three site names are required here, and neither the token nor the direct-marketing flag is
	 * touched.
	 */
	public static void parsePropertyJson (JSONObject json, LoginSaveInfo saveInfo) throws JSONException {
		setLoginStatus(json.getString("result"));
		accountType    = json.getInt("type");
		sessionId = saveInfo.sessionId;
		propertyId = json.getString("propertyID");
		siteCode  = json.getString("siteCode");
		liveEasySiteCode = json.getString("liveEasySiteCode");
		siteTextPrimary = json.getString("");
		siteTextSecondary = json.getString("");
		siteTextTertiary = json.getString("");

		// Each name is read twice; a blank server value falls back to the saved one, for example
		// an empty propertyNameZhs yields saveInfo.deviceId.
		propertyNameZhs = Util.isBlank(json.getString("propertyNameZhs")) ? saveInfo.deviceId : json.getString("propertyNameZhs");
		propertyNameZht = Util.isBlank(json.getString("propertyNameZht")) ? saveInfo.email : json.getString("propertyNameZht");
		propertyNameEn = Util.isBlank(json.getString("propertyNameEn")) ? saveInfo.phoneNumber : json.getString("propertyNameEn");
		propertyTextPrimary = json.getString("");
		propertyTextSecondary = json.getString("");
		msoEmail = json.getString("msoEmail");
		// values not kept, but getString still fails if the key is missing
		json.getString("");
		json.getString("");
		json.getString("clubEmail");

		msoOpenHourEn = json.getString("msoOpenHourEn");
		msoTextSecondary = json.getString("");
		msoTextTertiary = json.getString("");
		json.getString("clubOpenHourEn");
		json.getString("clubOpenHourZht");
		json.getString("clubOpenHourZhs");

		nameEn = Util.isBlank(json.getString("nameEn")) ? saveInfo.userName : json.getString("nameEn");
		nameZht = Util.isBlank(json.getString("")) ? saveInfo.email : json.getString("");
		nameZhs = Util.isBlank(json.getString("")) ? saveInfo.deviceId : json.getString("");

		companyCode = json.getString("companyCode");
		todayOpenHrEn = json.getString("todayOpenHrEn");
		todayOpenHrZht = json.getString("todayOpenHrZht");
		todayOpenHrZhs = json.getString("todayOpenHrZhs");
		supportClubBooking = json.getInt("supportClubBooking");

		// Required here, so loginId below falls back to this response's memberId rather than to an
		// older one.
		memberId = json.getString("memberId");

		siteNameEn = Util.isBlank(json.getString("siteNameEn")) ? saveInfo.pointsBalance : json.getString("siteNameEn");
		siteNameZht = Util.isBlank(json.getString("siteNameZht")) ? saveInfo.pointsStatus : json.getString("siteNameZht");
		siteNameZhs = Util.isBlank(json.getString("siteNameZhs")) ? saveInfo.pointsToken : json.getString("siteNameZhs");

		carparkList = new ArrayList<String>();
		if (json.has("carparkList")) {
			JSONArray array = json.optJSONArray("carparkList");
			if (null != array) {
				for (int indexd = 0; indexd < array.length(); indexd++) {
					carparkList.add(array.get(indexd).toString());
				}
			}
		}

		serviceList = new ArrayList<String>();
		if (json.has("serviceList")) {
			JSONArray array = json.optJSONArray("serviceList");
			if (null != array) {
				for (int indexd = 0; indexd < array.length(); indexd++) {
					serviceList.add(array.get(indexd).toString());
				}
			}
		}

        lpList = new ArrayList<PopupInfo>();
        if(json.has("lpList")) {
            JSONArray array = json.optJSONArray("lpList");
            if(null != array) {
                for(int indexd = 0; indexd < array.length(); indexd++) {
                    PopupInfo info = new PopupInfo(array.getJSONObject(indexd));
                    lpList.add(info);
                }
            }
        }

		extraTextPrimary = json.getString("");
		extraTextSecondary = json.getString("");
		extraTextTertiary = json.getString("");
		json.getString("");
		json.getString("");
		json.getString("");

		additionalTextPrimary = json.getString("");
		additionalTextSecondary = json.getString("");
		additionalTextTertiary = json.getString("");
		json.getString("");
		json.getString("");
		json.getString("");

		supplementTextPrimary = json.getString("");
		supplementTextSecondary = json.getString("");
		supplementTextTertiary = json.getString("");
		json.getString("");
		json.getString("");
		json.getString("");
		multiLogin = json.optBoolean("isMultiLogin");
		bindWithThePoint = json.optBoolean("isBindWithThePoint");
		mobilePrefix = json.has("mobilePrefix") ? json.getString("mobilePrefix") : "";
		mobileNum = json.has("mobileNum") ? json.getString("mobileNum") : "";
		loginId = json.has("loginId") ? json.getString("loginId") : memberId;
		email = json.optString("email");
		isClub = json.optBoolean("isClub");
		featureEnabled = json.has("") && json.getInt("") == 1;
        isNewHwBinding = json.getString("isNewHwBinding");
        isVirtualKeyAccount = json.getString("isVirtualKeyAccount");
	}

    /**
     * Requires both a SUCCESS status and a non-blank sessionId, so a successful result code alone
     * does not count as logged in.
     */
    public static boolean isLoggedIn() {
        return loginSts == LoginStatus.SUCCESS && !Util.isBlank(sessionId);
    }

	/**
	 * decryptDes reports its own failures by returning null, so callers can get null as well as
	 * the empty string from this catch.
	 */
	public static String decryptMobileNum(){
		String decryptMobileNum = "";
		try{
			decryptMobileNum = decryptDes(mobileNum, memberId, memberId);
		}catch (Exception ex){
			decryptMobileNum = "";
		}
		return decryptMobileNum;
	}

	/**
	 * Base64-decodes the input and decrypts it with DES in CBC mode with PKCS5 padding. It returns
	 * the text decoded with the platform charset, or null after printing the stack trace on any
	 * exception, a null argument included.
	 */
	public static String decryptDes(String decryptStr, String desKey, String iv){
		try{
			// DES needs an 8-byte key: a longer key is cut to its first 8 characters and a shorter
			// one is left-padded with '0', so "12345" becomes "00012345".
			if(desKey.length() >= 8){
				desKey = "" + desKey.substring(0, 8);
			}else{
				desKey = "00000000".substring(desKey.length()) + desKey;
			}
			// The IV is normalized the same way; at exactly 8 characters the padding branch leaves
			// it unchanged.
			if(iv.length() > 8){
				iv = "" + iv.substring(0, 8);
			}else{
				iv = "00000000".substring(iv.length()) + iv;
			}

			//Base64解码
			byte[] encryptByte = Base64.decode(decryptStr, Base64.DEFAULT);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			// The key bytes use the platform default charset while the IV uses UTF-8; both must
			// come out to 8 bytes, or init throws and the method returns null.
			SecretKeySpec keySpec = new SecretKeySpec(desKey.getBytes(), "DES");
			IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			byte[] decryptByte = cipher.doFinal(encryptByte);
			return new String(decryptByte);
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Never returns null: before any session is loaded it returns a fresh empty list, otherwise
	 * the stored list itself, so changing the result changes the session's list.
	 */
	public static List<String> getServiceList() {
		if (serviceList != null) {
			return serviceList;
		} else {
			return new ArrayList<String>();
		}
	}

	/**
	 * Maps "1", "2", "101" and "201" to SUCCESS, FAILED, BINDERROR and THEPOINTTOKENERROR, and any
	 * other code, for example "0", to ERROR; a null result throws NullPointerException.
	 */
	public static void setLoginStatus(String result) {
		if (result.equalsIgnoreCase("1"))
			loginSts = LoginStatus.SUCCESS;
		else if (result.equalsIgnoreCase("2"))
			loginSts = LoginStatus.FAILED;
		else if (result.equalsIgnoreCase("101"))
			loginSts = LoginStatus.BINDERROR;
		else if (result.equalsIgnoreCase("201"))
			loginSts = LoginStatus.THEPOINTTOKENERROR;
		else
			loginSts = LoginStatus.ERROR;
	}

	/**
	 * Traditional Chinese is checked before simplified, and every other language gets the English
	 * name; the result is null if no path has set that field.
	 */
	public static String getPropertyName() {
		if (LiveEasyUtil.isTraditionalChinese()) {
			return propertyNameZht; // 繁体中文
		} else if (LiveEasyUtil.isSimplifiedChinese()) {
			return propertyNameZhs; // 简体中文
		} else {
			return propertyNameEn; // 英文
		}
	}

	public static String getPropertyNameEn() {
		return propertyNameEn;
	}

	public static String getPropertyNameZhs() {
		return propertyNameZhs;
	}

	public static String getPropertyNameZht() {
		return propertyNameZht;
	}

	/**
	 * Uses the same language order as getPropertyName; after parseLoginJson these can still hold
	 * earlier names, because that parse sets only the names present in the response.
	 */
	public static String getSiteName() {
		if (LiveEasyUtil.isTraditionalChinese()) {
			return siteNameZht; // 繁体中文
		} else if (LiveEasyUtil.isSimplifiedChinese()) {
			return siteNameZhs; // 简体中文
		} else {
			return siteNameEn; // 英文
		}
	}



    /**
     * Restores the session from LoginSaveInfo alone and marks it SUCCESS without any result code.
     * Null roles, clientKey, memberId, groupName and mobileNo become empty values, but the names
     * and loginId are copied as they are, nulls included. Fields it does not set, such as
     * memberId, carparkList and lpList, keep whatever they held.
     */
    public static void applyLoginResponse(LoginSaveInfo loginSaveInfo) {
		loginSts = LoginStatus.SUCCESS;
		sessionId = loginSaveInfo.sessionId;
		propertyNameZhs = loginSaveInfo.deviceId;
		propertyNameZht = loginSaveInfo.email;
		propertyNameEn = loginSaveInfo.phoneNumber;
		nameEn = loginSaveInfo.userName;
		nameZht = loginSaveInfo.password;
		nameZhs = loginSaveInfo.loginType;

		siteNameEn = loginSaveInfo.pointsBalance;
		siteNameZht = loginSaveInfo.pointsStatus;
		siteNameZhs = loginSaveInfo.pointsToken;

		serviceList = loginSaveInfo.roles != null ? loginSaveInfo.roles : new ArrayList<String>();
		siteCode = loginSaveInfo.clientKey != null ? loginSaveInfo.clientKey : "";
		liveEasySiteCode = loginSaveInfo.memberId != null ? loginSaveInfo.memberId : "";
		companyCode = loginSaveInfo.groupName != null ? loginSaveInfo.groupName : "";
		supportClubBooking = loginSaveInfo.statusCode;
		accountType = loginSaveInfo.errorCode;
		isVirtualKeyAccount = loginSaveInfo.mobileNo != null ? loginSaveInfo.mobileNo : "";
		bindWithThePoint = loginSaveInfo.isVerified;
		loginId = loginSaveInfo.tncVersion;
		featureEnabled = loginSaveInfo.isTncAccepted;
		multiLogin = loginSaveInfo.isMobileVerified;
	}

	public static boolean isMultiLogin(){
		return multiLogin;
	}

	/**
	 * Stores the given list itself; the next parse replaces it with a newly built list.
	 */
	public static void setLoyaltyPrograms(ArrayList<PopupInfo> loyaltyPrograms) {
        lpList = loyaltyPrograms;
    }

	// ordinals are compared with the "result" codes of server responses
	public enum LoginStatus {
		/**
		 * SUCCESS and LOGOUT sit at ordinals 1 and 2, the integers ShuttleTermsTask compares with;
		 * inserting or moving constants before them changes what those checks match.
		 */
		ERROR,
		SUCCESS,
		LOGOUT,
		FAILED,
		SYSERROR,
		ERRORMSG,
		BINDERROR,
		THEPOINTTOKENERROR
	}
}
