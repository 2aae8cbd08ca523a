/*
 * Holds one property's management-fee balance statement, parsed from a JSON object. Amounts are
 * kept as strings, flags as 0/1 ints, and there are three nested lists: charge and advance lines
 * built by MgtFeeItemJson, and e-statement entries built by MgtEStmtItemJson. The constructor
 * reads keys in a fixed order inside a single try, so the first missing required key ends parsing
 * and every later field keeps its default. Keys checked with has() are optional. The boolean
 * accessors turn the int flags into booleans by comparing them with 1.
 */
package com.syralio.liveEasy.mgtfee.objet;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;
import unnamed.LoginStatus;

public class MgtFeeBalanceJson extends LoginStatus {
    /**
     * Amount fields keep the exact strings the server sends; nothing here parses them as numbers
     * or formats them.
     */
    @SerializedName("overDueAmount")
    public String overDueAmount;

    @SerializedName("amountDue")
    public String amountDue;

    @SerializedName("previousAdvAmount")
    public String previousAdvAmount;

    @SerializedName("advBalanceAmount")
    public String advBalanceAmount;

    @SerializedName("statementId")
    public String statementId;

    @SerializedName("statementDate")
    public String statementDate;

    @SerializedName("propertyId")
    public String propertyId;

    @SerializedName("unitName")
    public String unitName;

    @SerializedName("outstandingAmount")
    public String outstandingAmount;

    /**
     * The flag fields use 1 to mean "on". isSiteAutopay(), isAutopay(), isEStmtSite() and
     * isEStatement() treat any other value, such as 0, 2 or -1, as false.
     */
    @SerializedName("isSiteAutopay")
    public int isSiteAutopay;

    @SerializedName("isAutopay")
    public int isAutopay;

    @SerializedName("chargeItems")
    public ArrayList<MgtFeeItemJson> chargeItems;

    @SerializedName("advanceItems")
    public ArrayList<MgtFeeItemJson> advanceItems;

    @SerializedName("isEStmtSite")
    public int isEStmtSite;

    @SerializedName("eStatement")
    public int eStatement;

    @SerializedName("eStmtList")
    public ArrayList<MgtEStmtItemJson> eStmtList;

    @SerializedName("fpsCodePeriod")
    public String fpsCodePeriod;

    @SerializedName("fpsCodeImg")
    public String fpsCodeImg;

    public static final String TAG = "MgtFeeBalance";

    /**
     * Required keys are read with getString, getInt and getJSONArray, which throw when a key is
     * absent. For example, if "unitName" is missing, propertyId is already set, but unitName,
     * outstandingAmount, both autopay flags, all three lists and the e-statement flags stay null
     * or 0. The exception is logged and not rethrown.
     */
    public MgtFeeBalanceJson(JSONObject json) {
        try {
            overDueAmount = json.getString("overDueAmount");
            amountDue = json.getString("amountDue");
            previousAdvAmount = json.getString("previousAdvAmount");
            advBalanceAmount = json.getString("advBalanceAmount");

            // statementId and statementDate are optional: when absent they stay null without
            // stopping the parse, and their getters return null.
            if (json.has("statementId"))
                statementId = json.getString("statementId");

            if (json.has("statementDate"))
                statementDate = json.getString("statementDate");

            propertyId = json.getString("propertyId");
            unitName = json.getString("unitName");

            outstandingAmount = json.getString("outstandingAmount");
            isSiteAutopay = json.getInt("isSiteAutopay");
            isAutopay = json.getInt("isAutopay");

            // Each list is created before its array is fetched. If "chargeItems" is missing,
            // chargeItems is an empty list, while advanceItems and eStmtList stay null because
            // parsing stops there.
            chargeItems = new ArrayList<>();
            JSONArray chargeArrayJson = json.getJSONArray("chargeItems");
            for (int i=0; i<chargeArrayJson.length(); i++) {
                // Each element must be a JSON object, or parsing stops after the items added so
                // far. MgtFeeItemJson catches its own missing-key errors, so such an entry is
                // still added with null fields.
                MgtFeeItemJson itemJson = new MgtFeeItemJson(chargeArrayJson.getJSONObject(i));
                chargeItems.add(itemJson);
            }

            advanceItems = new ArrayList<>();
            JSONArray arrayJson = json.getJSONArray("advanceItems");
            for (int i=0; i<arrayJson.length(); i++) {
                MgtFeeItemJson itemJson = new MgtFeeItemJson(arrayJson.getJSONObject(i));
                advanceItems.add(itemJson);
            }

            // The e-statement flags are read only after both fee lists parse, so a failure in
            // either list leaves them at 0 and isEStmtSite() and isEStatement() return false.
            isEStmtSite = json.getInt("isEStmtSite");
            eStatement = json.getInt("eStatement");
            eStmtList = new ArrayList<>();
            JSONArray eStmtListArrayJson = json.getJSONArray("eStmtList");
            for (int i=0; i<eStmtListArrayJson.length(); i++) {
                MgtEStmtItemJson itemJson = new MgtEStmtItemJson(eStmtListArrayJson.getJSONObject(i));
                eStmtList.add(itemJson);
            }
            String msg = "eStmtList size: " + eStmtList.size();

            // The FPS fields are optional and read last: if any earlier required key fails, they
            // stay null even when present in the JSON.
            if (json.has("fpsCodePeriod"))
                fpsCodePeriod = json.getString("fpsCodePeriod");

            if (json.has("fpsCodeImg"))
                fpsCodeImg = json.getString("fpsCodeImg");

        } catch (JSONException ex) {
            Log.e(TAG, "JSONException: ", ex);
        }

    }

    /**
     * Returns true only for exactly 1. An absent flag keeps the int default of 0, so it reads as
     * false.
     */
    public boolean isAutopay() {return isAutopay == 1 ? true : false;}

    public boolean isSiteAutopay() {return isSiteAutopay == 1 ? true : false;}

    public String getAdvBalanceAmount() {
        return advBalanceAmount;
    }

    public String getAmountDue() {
        return amountDue;
    }

    public String getOutstandingAmount() {
        return outstandingAmount;
    }

    public String getOverDueAmount() {
        return overDueAmount;
    }

    public String getPreviousAdvAmount() {
        return previousAdvAmount;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public String getStatementDate() {
        return statementDate;
    }

    public String getStatementId() {
        return statementId;
    }

    public String getUnitName() {
        return unitName;
    }

    public ArrayList<MgtFeeItemJson> getAdvanceItems() {
        return advanceItems;
    }

    public ArrayList<MgtFeeItemJson> getChargeItems() {
        return chargeItems;
    }

    public void setAdvBalanceAmount(String advBalanceAmount) {
        this.advBalanceAmount = advBalanceAmount;
    }

    public void setAdvanceItems(ArrayList<MgtFeeItemJson> advanceItems) {
        this.advanceItems = advanceItems;
    }

    public void setAmountDue(String amountDue) {
        this.amountDue = amountDue;
    }

    public void setChargeItems(ArrayList<MgtFeeItemJson> chargeItems) {
        this.chargeItems = chargeItems;
    }

    public void setOutstandingAmount(String outstandingAmount) {
        this.outstandingAmount = outstandingAmount;
    }

    public void setOverDueAmount(String overDueAmount) {
        this.overDueAmount = overDueAmount;
    }

    public void setPreviousAdvAmount(String previousAdvAmount) {
        this.previousAdvAmount = previousAdvAmount;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public void setStatementDate(String statementDate) {
        this.statementDate = statementDate;
    }

    public void setStatementId(String statementId) {
        this.statementId = statementId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getFpsCodeImg() {
        return fpsCodeImg;
    }

    public String getFpsCodePeriod() {
        return fpsCodePeriod;
    }

    public boolean isEStmtSite() {
        return isEStmtSite == 1 ? true : false;
    }

    public boolean isEStatement() {
        return eStatement == 1 ? true : false;
    }

    public void seteStatement(int eStatement) {
        this.eStatement = eStatement;
    }

    public void setFpsCodeImg(String fpsCodeImg) {
        this.fpsCodeImg = fpsCodeImg;
    }

    public void setFpsCodePeriod(String fpsCodePeriod) {
        this.fpsCodePeriod = fpsCodePeriod;
    }

    public void setIsAutopay(int isAutopay) {
        this.isAutopay = isAutopay;
    }

    public void setIsEStmtSite(int isEStmtSite) {
        this.isEStmtSite = isEStmtSite;
    }

    public void setIsSiteAutopay(int isSiteAutopay) {
        this.isSiteAutopay = isSiteAutopay;
    }

    public ArrayList<MgtEStmtItemJson> geteStmtList() {
        return eStmtList;
    }

    public void seteStmtList(ArrayList<MgtEStmtItemJson> eStmtList) {
        this.eStmtList = eStmtList;
    }
}
