/*
 * Holds the data shapes of the pre-registration web API and the two conversions between them and
 * JSON. getSubmitPreRegBody copies VisitorObj entries into PreRegObj and PreRegVisitor, then
 * serializes them with Gson, which takes its output keys from the @SerializedName annotations.
 * parseReplyJson walks the reply by hand with org.json and fills PreRegLoadListAPIObj,
 * PreRegApplication and PreRegVisitorInfo, so those three classes need no annotations.
 */
package com.syralio.liveEasy.prereg.object;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import unnamed.UiHelper;
import unnamed.Util;

public class PreRegWebAPI {
	public static final String TAG = "PreRegWebAPI";
	
	public static class PreRegObj {
		@SerializedName("appType")
		public int appType;
		
		@SerializedName("s_id")
		public String s_id;
		
		@SerializedName("visitDateTime")
		public String visitDateTime;
		
		@SerializedName("visitDateTimeEnd")
		public String visitDateTimeEnd;
		
		@SerializedName("visitType")
		public int visitType;
		
		@SerializedName("visitorList")
		public ArrayList<PreRegVisitor> visitorList;

		public int getAppType() {
			return appType;
		}

		public String getS_id() {
			return s_id;
		}

		public String getVisitDateTime() {
			return visitDateTime;
		}

		public String getVisitDateTimeEnd() {
			return visitDateTimeEnd;
		}

		public int getVisitType() {
			return visitType;
		}

		public ArrayList<PreRegVisitor> getVisitorList() {
			return visitorList;
		}

		public void setAppType(int appType) {
			this.appType = appType;
		}

		public void setS_id(String s_id) {
			this.s_id = s_id;
		}

		public void setVisitDateTime(String visitDateTime) {
			this.visitDateTime = visitDateTime;
		}

		public void setVisitDateTimeEnd(String visitDateTimeEnd) {
			this.visitDateTimeEnd = visitDateTimeEnd;
		}

		public void setVisitType(int visitType) {
			this.visitType = visitType;
		}

		public void setVisitorList(ArrayList<PreRegVisitor> visitorList) {
			this.visitorList = visitorList;
		}
		
		
	}
	
	/**
	 * A visitor as sent in the request; title and companionNum are copied unchanged from
	 * VisitorObj.
	 */
	public static class PreRegVisitor {
		@SerializedName("companionNum")
		public int companionNum;
		
		@SerializedName("surname")
		public String surname;
		
		@SerializedName("title")
		public int title;
		
		@SerializedName("mobile")
		public String mobile;

		public int getCompanionNum() {
			return companionNum;
		}

		public String getMobile() {
			return mobile;
		}

		public String getSurname() {
			return surname;
		}

		public int getTitle() {
			return title;
		}

		public void setCompanionNum(int companionNum) {
			this.companionNum = companionNum;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setSurname(String surname) {
			this.surname = surname;
		}

		public void setTitle(int title) {
			this.title = title;
		}

		

		
	}
	
	/**
	 * Filled only by parseReplyJson, which sets appList; result keeps its default 0 there.
	 */
	public static class PreRegLoadListAPIObj {
		public int result;
		public ArrayList<PreRegApplication> appList;
		public int getResult() {
			return result;
		}
		public void setResult(int result) {
			this.result = result;
		}
		public ArrayList<PreRegApplication> getAppList() {
			return appList;
		}
		public void setAppList(ArrayList<PreRegApplication> appList) {
			this.appList = appList;
		}
	}

	/**
	 * One entry of the reply's appList. vList comes from the JSON array visitingPersons, and
	 * visitEndDateStr from the key visitDateEndStr.
	 */
	public static class PreRegApplication {
		public int appId;
		public int visitType;
		public String visitDateStr;
		public String visitTimeStr;
		public String visitEndDateStr;
		public ArrayList<PreRegVisitorInfo> vList;
		public String dateDisplayStr;
		
		
		public int getAppId() {
			return appId;
		}

		public String getDateDisplayStr() {
			return dateDisplayStr;
		}

		public String getVisitDateStr() {
			return visitDateStr;
		}

		public String getVisitEndDateStr() {
			return visitEndDateStr;
		}

		public String getVisitTimeStr() {
			return visitTimeStr;
		}

		public int getVisitType() {
			return visitType;
		}

		public ArrayList<PreRegVisitorInfo> getvList() {
			return vList;
		}

		public void setAppId(int appId) {
			this.appId = appId;
		}

		public void setDateDisplayStr(String dateDisplayStr) {
			this.dateDisplayStr = dateDisplayStr;
		}

		public void setVisitDateStr(String visitDateStr) {
			this.visitDateStr = visitDateStr;
		}

		public void setVisitEndDateStr(String visitEndDateStr) {
			this.visitEndDateStr = visitEndDateStr;
		}

		public void setVisitTimeStr(String visitTimeStr) {
			this.visitTimeStr = visitTimeStr;
		}

		public void setVisitType(int visitType) {
			this.visitType = visitType;
		}

		public void setvList(ArrayList<PreRegVisitorInfo> vList) {
			this.vList = vList;
		}

		
	}

	/**
	 * One person within a reply entry, read key by key in parseReplyJson's inner loop.
	 */
	public static class PreRegVisitorInfo {
		public int companionNum;
		public String mobileNum;
		public String surname;
		public int title;
		public String dateDisplayStr;
		public int visitorId;
		public String qrCode;
		public int getCompanionNum() {
			return companionNum;
		}
		public String getDateDisplayStr() {
			return dateDisplayStr;
		}
		public String getMobileNum() {
			return mobileNum;
		}
		public String getQrCode() {
			return qrCode;
		}
		public String getSurname() {
			return surname;
		}
		public int getTitle() {
			return title;
		}
		public int getVisitorId() {
			return visitorId;
		}
		public void setCompanionNum(int companionNum) {
			this.companionNum = companionNum;
		}
		public void setDateDisplayStr(String dateDisplayStr) {
			this.dateDisplayStr = dateDisplayStr;
		}
		public void setMobileNum(String mobileNum) {
			this.mobileNum = mobileNum;
		}
		public void setQrCode(String qrCode) {
			this.qrCode = qrCode;
		}
		public void setSurname(String surname) {
			this.surname = surname;
		}
		public void setTitle(int title) {
			this.title = title;
		}
		public void setVisitorId(int visitorId) {
			this.visitorId = visitorId;
		}
	}
	
	/**
	 * Expects a JSON object with an appList array, whose entries and their visitingPersons items
	 * carry every key read below. getString and getInt throw when a key is missing, so a single
	 * missing key makes the whole call return null rather than a partial list. An empty appList
	 * yields an object with an empty list.
	 */
	public static PreRegLoadListAPIObj parseReplyJson(String jsonStr) {
		PreRegLoadListAPIObj returnObj = new PreRegLoadListAPIObj();
		try {
			ArrayList<PreRegApplication> appList = new ArrayList<PreRegApplication>();
			JSONObject parentObj = new JSONObject(jsonStr);
			JSONArray regList = parentObj.getJSONArray("appList");
			String lengthMsg = "regList.length() is " + regList.length();
			for (int i = 0; i < regList.length(); i++) {
				PreRegApplication appObj = new PreRegApplication();
				JSONObject regObj = regList.getJSONObject(i);
				appObj.setVisitDateStr(regObj.getString("visitDateStr"));
				appObj.setVisitTimeStr(regObj.getString("visitTimeStr"));
				appObj.setAppId(regObj.getInt("appId"));
				appObj.setVisitType(regObj.getInt("visitType"));
				appObj.setVisitEndDateStr(regObj.getString("visitDateEndStr"));
				appObj.setDateDisplayStr(regObj.getString("dateDisplayStr"));
				// An empty visitingPersons array gives the application an empty, non-null vList.
				JSONArray vArray = regObj.getJSONArray("visitingPersons"); 
				ArrayList<PreRegVisitorInfo> vInfoList = new ArrayList<PreRegVisitorInfo>();
				for (int j = 0; j < vArray.length(); j++) {
					JSONObject vObj = vArray.getJSONObject(j);
					PreRegVisitorInfo vInfo  = new PreRegVisitorInfo();
					vInfo.setSurname(vObj.getString("surname"));
					vInfo.setCompanionNum(vObj.getInt("companionNum"));
					vInfo.setMobileNum(vObj.getString("mobileNum"));
					vInfo.setTitle(vObj.getInt("title"));
					vInfo.setVisitorId(vObj.getInt("visitorId"));
					vInfo.setQrCode(vObj.getString("qrCode")); 
					vInfo.setDateDisplayStr("dateDisplayStr");
					vInfoList.add(vInfo);
				}
				appObj.setvList(vInfoList);
				appList.add(appObj);
			}
			returnObj.setAppList(appList);
			return returnObj;
		} catch (JSONException e) {
			String errorMsg = "parse registration list API object exception : " + jsonStr;
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds the submit JSON from the form values. vList must be non-null, and each VisitorObj
	 * becomes one PreRegVisitor in the same order.
	 */
	public static String getSubmitPreRegBody(String sId, String regDate, String regDateEnd,
			String regTime, int regType, ArrayList<VisitorObj> vList) {
		PreRegObj preRegObj = new PreRegObj();
		preRegObj.setAppType(8);
		preRegObj.setS_id(sId);
		preRegObj.setVisitType(regType);
		// Slashes in the date become dashes and all spaces are removed from the time, then the two
		// are joined by one space. For example, a yyyy/MM/dd date with regTime "10 : 30" gives
		// yyyy-MM-dd 10:30.
		String visitDateTimeString = regDate.replace("/", "-") + " " +regTime.replace(" ", "");
		preRegObj.setVisitDateTime(visitDateTimeString);
		// The end date is sent only for visit type 2 with a non-blank regDateEnd. Otherwise an
		// empty string is stored, because Gson skips null fields by default and the key would
		// vanish from the body.
		if(!Util.isBlank(regDateEnd) && regType == 2) {
			String visitDateTimeEndString = regDateEnd.replace("/", "-");
			preRegObj.setVisitDateTimeEnd(visitDateTimeEndString);
		} else {
			preRegObj.setVisitDateTimeEnd("");
		}
		String debugMsg = "visitDateEnd " + regDateEnd +" "+ regType + " "+ preRegObj.getVisitDateTimeEnd();
		preRegObj.setVisitorList(new ArrayList<PreRegWebAPI.PreRegVisitor>());
		for (int i = 0; i < vList.size(); i++) {
			PreRegVisitor v = new PreRegVisitor();
			VisitorObj vObj = vList.get(i);
			v.setCompanionNum(vObj.getCompanionNum());
			// A blank mobile number is sent as an empty string for the same reason: the key stays
			// in the JSON.
			if(!Util.isBlank(vObj.getMobileNum())) {
				v.setMobile(vObj.getMobileNum());
			} else {
				v.setMobile("");
			}
			try {
				// The surname is URL-encoded as UTF-8 before serialization, so a space becomes +
				// and non-ASCII letters become %XX sequences. If encoding threw, surname would
				// stay null and Gson would leave it out.
				v.setSurname(URLEncoder.encode(vObj.getSurname(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			v.setTitle(vObj.getTitle());
			preRegObj.getVisitorList().add(v);
		}
		// Gson writes the nested visitorList as a JSON array of visitor objects.
		String jsonBody = new Gson().toJson(preRegObj);
		UiHelper.concatDiscard("getSubmitPreRegBody returns: ", jsonBody);
		return jsonBody;
	}
	
	
}
