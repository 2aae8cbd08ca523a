/*
 * Holds a defect form's summary fields, filled either from a JSON object or from a Parcel.
 * writeToParcel and CREATOR must handle the six fields in the same order, because a Parcel stores
 * values by position and not by name.
 */
package com.syralio.liveEasy.handover.object;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HandoverDefectFormJson implements Parcelable {

	public int defectFormId;
	public int seqNo;
	public String formNo;
	public int status;
	public int defectRecordCount;
	public String formDate;

	/**
	 * defectRecordCount is left at its default of 0.
	 */
	public HandoverDefectFormJson() {
		this.defectFormId = 0;
		this.seqNo = 0;
		this.formNo = "";
		this.status = 0;
		this.formDate = "";
	}

	/**
	 * Keys are read in order. A missing or wrongly typed key throws, the exception is only logged,
	 * and every field after it keeps its Java default. For example, without "status",
	 * defectRecordCount stays 0 and formDate stays null.
	 */
	public HandoverDefectFormJson(JSONObject jsonObject) {
		try {
			this.defectFormId = jsonObject.getInt("defectFormID");
			this.seqNo = jsonObject.getInt("seqNo");
			this.formNo = jsonObject.getString("formNo");
			this.status = jsonObject.getInt("status");
			this.defectRecordCount = jsonObject.getInt("noOfDefectRec");
			this.formDate = jsonObject.getString("formDateStr");
		} catch (JSONException e) {
			Log.e("HandoverDefectFormJson", "JSONException: ", e);
		}

	}

	public int getDefectFormId() {
		return defectFormId;
	}

	public int getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDefectRecordCount() {
		return defectRecordCount;
	}

	public void setDefectRecordCount(int defectRecordCount) {
		this.defectRecordCount = defectRecordCount;
	}

	public String getFormDate() {
		return formDate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(defectFormId);
		parcel.writeInt(seqNo);
		parcel.writeString(formNo);
		parcel.writeInt(status);
		parcel.writeInt(defectRecordCount);
		parcel.writeString(formDate);
	}

	/**
	 * Reads the fields back in the order writeToParcel wrote them: id, seqNo, formNo, status,
	 * defectRecordCount, formDate. A new field must go at the same position in both methods.
	 */
	public static final Creator<HandoverDefectFormJson> CREATOR = new Creator() {

		@Override
		public HandoverDefectFormJson createFromParcel(Parcel p) {
			HandoverDefectFormJson item = new HandoverDefectFormJson();
			item.defectFormId = p.readInt();
			item.seqNo = p.readInt();
			item.formNo = p.readString();
			item.status = p.readInt();
			item.defectRecordCount = p.readInt();
			item.formDate = p.readString();

			return item;
		}

		@Override
		public Object[] newArray(int size) {
			return new HandoverDefectFormJson[size];
		}

	};

}
