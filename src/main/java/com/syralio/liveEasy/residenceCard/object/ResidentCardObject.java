/*
 * Carries a resident card both as a form being filled in (names, gender, numbers, birth date,
 * photo, type) and as a listing entry (reference number, status, submit date, cancel reason). Most
 * string fields start empty, but phoneNum and img start null. Only seven strings travel through a
 * Parcel: refNo, statusStr, name, typeStr, submitDate, cancelReason and birth. writeToParcel and
 * CREATOR handle them in the same order, and every other field arrives at its default on the
 * receiving side.
 */
package com.syralio.liveEasy.residenceCard.object;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ResidentCardObject implements Parcelable{

    /**
     * gender starts at 1, the same value as TYPE_MALE.
     */
    public int gender = 1;
    public String lastName = "";
    public String firstName = "";
    public String chineseName = "";
    public String mobileNum = "";
    public String phoneNum;
    /**
     * mType starts at 1, the same value as TYPE_PRINCIPLE.
     */
    public int mType = 1;
    /**
     * The TYPE_ constants are static but not final, and two sets share values. TYPE_PRINCIPLE and
     * TYPE_MALE are both 1, and TYPE_TENANT and TYPE_FEMALE are both 2, so a number's meaning
     * depends on which field holds it.
     */
    public static int TYPE_PRINCIPLE = 1;
    public static int TYPE_TENANT = 2;
    public static int TYPE_FEMALE = 2;
    public static int TYPE_OTHER = 3;
    public static int TYPE_MALE = 1;
    /**
     * bitmapdata is static, so one byte array is shared by every instance. It is never written to
     * the Parcel.
     */
    public static byte[] bitmapdata;

    public String birth = "";
    public Bitmap img = null;
    public String typeOther = "";

    public String name = "";
    public String typeStr = "";
    public String refNo = "";
    public String statusStr = "";
    public String submitDate = "";
    public String cancelReason = "";

    public static final Parcelable.Creator<ResidentCardObject> CREATOR = new Creator<ResidentCardObject>() {
        @Override
        public ResidentCardObject createFromParcel(Parcel in) {

            // Reads must follow the exact order of writeToParcel; swapping two lines would, for
            // example, put the status text into refNo. Fields not carried keep their initializer
            // values, such as gender 1, empty names and a null img.
            ResidentCardObject resCard = new ResidentCardObject();
            resCard.refNo = in.readString();
            resCard.statusStr = in.readString();
            resCard.name = in.readString();
            resCard.typeStr = in.readString();
            resCard.submitDate = in.readString();
            resCard.cancelReason = in.readString();
            resCard.birth = in.readString();

            return resCard;
        }

        @Override
        public ResidentCardObject[] newArray(int size) {
            return new ResidentCardObject[size];
        }
    };

    public ResidentCardObject() {
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }


    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public static byte[] getBitmapdata() {
        return bitmapdata;
    }

    public static void setBitmapdata(byte[] bitmapdata) {
        ResidentCardObject.bitmapdata = bitmapdata;
    }

    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }

    public String getTypeOther() {
        return typeOther;
    }

    public void setTypeOther(String typeOther) {
        this.typeOther = typeOther;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }



    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field to the parcel needs a matching read in CREATOR at the same position, or
        // every later field shifts.
        dest.writeString(refNo);
        dest.writeString(statusStr);
        dest.writeString(name);
        dest.writeString(typeStr);
        dest.writeString(submitDate);
        dest.writeString(cancelReason);
        dest.writeString(birth);
    }
}
