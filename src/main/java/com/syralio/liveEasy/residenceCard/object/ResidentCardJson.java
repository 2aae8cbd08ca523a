/*
 * Holds one registration record parsed from a JSON object. The constructor copies thirteen string
 * fields from fixed keys, and the class exposes them through plain getters and setters. The copy
 * stops at the first key that fails: fields before it are set and later fields stay null. The
 * parse error is only logged, not thrown, so a caller still gets an object after a failed parse.
 */
package com.syralio.liveEasy.residenceCard.object;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoginStatus;

public class ResidentCardJson extends LoginStatus {

    public static final String TAG = "ResidentCardJson";
    /**
     * These status codes are ints, while the status field holds the server's text, so comparing
     * them needs a conversion on one side.
     */
    public static final int STATUS_NEW = 1;
    public static final int STATUS_PROCESSED = 2;
    public static final int STATUS_CANCELED = 3;

    public String refNo;
    public String name;
    public String type;
    public String typeStr;
    public String submitDateStr;
    public String status;
    public String statusStr;
    /**
     * attachmentId is read from the JSON key "attachment", not "attachmentId", so renaming the
     * field must keep that key.
     */
    public String attachmentId;


    public String typeRemarkStr;
    public String mobile;
    public String phone;
    public String cancelReason;
    public String birthDay;

    public ResidentCardJson(JSONObject json) {

        try {

            // Keys are read in this order, and getString throws JSONException on a missing key.
            // For example, a record lacking "phone" leaves phone, cancelReason and birthDay null,
            // while the ten fields from refNo through mobile are filled.
            refNo = json.getString("refNo");
            name = json.getString("name");
            type = json.getString("type");
            typeStr = json.getString("typeStr");
            submitDateStr = json.getString("submitDateStr");
            status = json.getString("status");
            statusStr = json.getString("statusStr");
            attachmentId = json.getString("attachment");

            typeRemarkStr = json.getString("typeRemarkStr");
            mobile = json.getString("mobile");
            phone = json.getString("phone");
            cancelReason = json.getString("cancelReason");

            birthDay = json.getString("birthDay");


        } catch (JSONException e) {
            // The exception is logged and swallowed, so a half-filled object reaches the caller,
            // and any field may need a null check.
            Log.e(TAG, "JSONException: ", e);
        }

    }


    public String getRefNo() {
        return refNo;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getSubmitDateStr() {
        return submitDateStr;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getTypeRemarkStr() {
        return typeRemarkStr;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public void setSubmitDateStr(String submitDateStr) {
        this.submitDateStr = submitDateStr;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setTypeRemarkStr(String typeRemarkStr) {
        this.typeRemarkStr = typeRemarkStr;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }
}
