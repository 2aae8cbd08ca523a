/*
 * Holds one description and amount line of a fee statement, read from a JSON object.
 * MgtFeeBalanceJson builds its charge and advance lists from these.
 */
package com.syralio.liveEasy.mgtfee.objet;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;
import unnamed.LoginStatus;

public class MgtFeeItemJson extends LoginStatus {
    @SerializedName("desc")
    public String desc;

    @SerializedName("amount")
    public String amount;

    public static final String TAG = "MgtFeeItemJson";

    /**
     * desc is read before amount, so a missing "desc" leaves both fields null. The error is
     * logged, not thrown, so the caller still gets an object, and amount stays an unparsed string.
     */
    public MgtFeeItemJson(JSONObject json) {

        try {
            desc = json.getString("desc");
            amount = json.getString("amount");
        } catch (JSONException ex) {
            Log.e(TAG, "JSONException: ", ex);
        }
    }

    public String getDesc() {
        return desc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
