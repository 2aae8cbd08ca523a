/*
 * Copies the statement fields of a MgtFeeBalanceJson into a flatter object with shorter field
 * names. Only statement, amount and item-list values are taken over.
 */
package com.syralio.liveEasy.mgtfee.objet;

import android.content.Context;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class MgtFeeObject {

    public MgtFeeBalanceJson mgtfee;

    @SerializedName("statementId")
    public String statementId;

    @SerializedName("statementDate")
    public String statementDate;

    @SerializedName("amtDue")
    public String amtDue;

    @SerializedName("overDueAmt")
    public String overDueAmt;

    @SerializedName("preAdvAmt")
    public String preAdvAmt;

    @SerializedName("advAmt")
    public String advAmt;

    @SerializedName("chargeItems")
    public ArrayList<MgtFeeItemJson> chargeItems;

    @SerializedName("advanceItems")
    public ArrayList<MgtFeeItemJson> advanceItems;

    @SerializedName("autopay")
    public String autopay;


    /**
     * The copy is shallow. The string fields are snapshots, so later setter calls on mJson do not
     * change them. chargeItems and advanceItems point to the same ArrayList instances as mJson, so
     * adding to or removing from either list shows in both. statementId and statementDate are null
     * when the source JSON lacked them.
     */
    public MgtFeeObject(Context context, MgtFeeBalanceJson mJson) {
        statementId = mJson.getStatementId();
        statementDate = mJson.getStatementDate();
        advAmt = mJson.getAdvBalanceAmount();
        amtDue = mJson.getAmountDue();
        overDueAmt = mJson.getOverDueAmount();
        preAdvAmt = mJson.getPreviousAdvAmount();
        chargeItems = mJson.getChargeItems();
        advanceItems = mJson.getAdvanceItems();
    }
}
