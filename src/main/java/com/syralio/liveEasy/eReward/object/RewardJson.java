/*
 * Holds one reward record that can be built from a JSON object or rebuilt from a Parcel, so it can
 * be passed between Android components. The JSON constructor copies each field by key.
 * writeToParcel and CREATOR move ten strings in one fixed order, so the two must stay in step.
 */
package com.syralio.liveEasy.eReward.object;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoginStatus;

public class RewardJson extends LoginStatus implements Parcelable {
    /**
     * Reads the strings in exactly the order writeToParcel writes them. Adding a field means
     * adding it at the same position in both; otherwise every later value shifts into the wrong
     * field.
     */
    public static final Parcelable.Creator<RewardJson> CREATOR = new Parcelable.Creator() {
        @Override
        public RewardJson createFromParcel(Parcel parcel) {
            // Built with the no-argument constructor, so any field not read below keeps its Java
            // default.
            RewardJson json = new RewardJson();
            json.rewardId = parcel.readString();
            json.rewardCode = parcel.readString();
            json.rewardName = parcel.readString();
            json.rewardTnc = parcel.readString();
            json.rewardStartDate = parcel.readString();
            json.rewardExpiryDate = parcel.readString();
            json.rewardUsedDate = parcel.readString();
            json.thumbnailUrl = parcel.readString();
            json.imageUrl = parcel.readString();
            json.qrCode = parcel.readString();
            return json;
        }

        @Override
        public RewardJson[] newArray(int size) {
            return new RewardJson[size];
        }
    };
    public String rewardId;
    public String rewardCode;
    public String rewardName;
    public String rewardTnc;
    public String rewardStartDate;
    public String rewardExpiryDate;
    public String rewardUsedDate;
    public String thumbnailUrl;
    public String imageUrl;
    public String qrCode;
    public boolean expired;

    public RewardJson() {
    }

    /**
     * Each getString or getBoolean throws JSONException when its key is missing or cannot be
     * converted. The single catch then leaves that field and every field after it unset. For
     * example, if "rewardUsedDate" is absent, thumbnailUrl, imageUrl and qrCode stay null and
     * expired stays false.
     */
    public RewardJson(JSONObject object) {
        try {
            this.rewardId = object.getString("rewardId");
            this.rewardCode = object.getString("rewardCode");
            this.rewardName = object.getString("rewardName");
            this.rewardTnc = object.getString("rewardTnc");
            this.rewardStartDate = object.getString("rewardStartDate");
            this.rewardExpiryDate = object.getString("rewardExpiryDate");
            this.rewardUsedDate = object.getString("rewardUsedDate");
            // The JSON key is "thubmnailUrl", exactly as spelled here; the incoming object must
            // use that key for thumbnailUrl to be filled.
            this.thumbnailUrl = object.getString("thubmnailUrl");
            this.imageUrl = object.getString("imageUrl");
            // expired is read before qrCode, so a missing or non-boolean "isExpired" also leaves
            // qrCode null.
            this.expired = object.getBoolean("isExpired");
            this.qrCode = object.getString("qrCode");
        } catch (JSONException e) {
            // The error is only logged. The caller still gets an object back and has no flag
            // telling it the fields are partial.
            Log.e("NoticeJson", "JSONException: ", e);
        }

    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getQrCode() {
        return this.qrCode;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled content holds no file descriptors.
        return 0;
    }

    public String getRewardExpiryDate() {
        return this.rewardExpiryDate;
    }

    public String getRewardId() {
        return this.rewardId;
    }

    public String getRewardName() {
        return this.rewardName;
    }

    public String getRewardTnc() {
        return this.rewardTnc;
    }

    public String getRewardUsedDate() {
        return this.rewardUsedDate;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public boolean isExpired() {
        return this.expired;
    }

    // the expired flag is not written; a parcelled copy reads it back as false
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.rewardId);
        parcel.writeString(this.rewardCode);
        parcel.writeString(this.rewardName);
        parcel.writeString(this.rewardTnc);
        parcel.writeString(this.rewardStartDate);
        parcel.writeString(this.rewardExpiryDate);
        parcel.writeString(this.rewardUsedDate);
        parcel.writeString(this.thumbnailUrl);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.qrCode);
    }

}
