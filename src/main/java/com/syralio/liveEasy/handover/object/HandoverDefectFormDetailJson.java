/*
 * Parses a defect form and its defects from JSON. It reads the base form fields, then turns each
 * object in "defectList" into a HandoverDefectJson. Parceling goes through the inherited
 * writeToParcel and CREATOR, which carry only the base fields.
 */
package com.syralio.liveEasy.handover.object;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HandoverDefectJson;

public class HandoverDefectFormDetailJson extends HandoverDefectFormJson {

	public ArrayList<HandoverDefectJson> defectList;

	public HandoverDefectFormDetailJson() {
		super();
	}

	public HandoverDefectFormDetailJson(JSONObject jsonObject) {
		try {
			this.defectFormId = jsonObject.getInt("defectFormID");
			this.seqNo = jsonObject.getInt("seqNo");
			this.formNo = jsonObject.getString("formNo");
			this.status = jsonObject.getInt("status");
			this.formDate = jsonObject.getString("formDateStr");
			jsonObject.getString("overdueRemark");
			jsonObject.getString("expectedCompleteDateStr");
			jsonObject.getString("woDateStr");
			jsonObject.getString("fixDateStr");
			jsonObject.getString("hoAcceptDateStr");
			jsonObject.getString("closedDateStr");
			jsonObject.getString("ownerRejectDateStr");
			jsonObject.getString("jointInspectDateStr");

			// The list is created only after every earlier key has been read. If any of those keys
			// is missing, the exception skips this step and getDefectList returns null.
			this.defectList = new ArrayList<HandoverDefectJson>();
			JSONArray defectList = jsonObject.getJSONArray("defectList");
			for (int i = 0; i < defectList.length(); i++) {
				HandoverDefectJson defect = new HandoverDefectJson(defectList.getJSONObject(i));
				this.defectList.add(defect);
			}
		} catch (JSONException e) {
			// A failure inside the loop leaves the list holding the defects parsed before it.
			Log.e("HandoverDefectFormDetailJson", "JSONException: ", e);
		}
	}

	public ArrayList<HandoverDefectJson> getDefectList() {
		return defectList;
	}

}
