package com.syralio.liveEasy.mgtfee.objet;

import android.content.Context;

import java.util.ArrayList;

import unnamed.JsonKey;

public class MgtFeeObject {

    public MgtFeeBalanceJson mgtfee;

    @JsonKey("statementId")
    public String statementId;

    @JsonKey("statementDate")
    public String statementDate;

    @JsonKey("amtDue")
    public String amtDue;

    @JsonKey("overDueAmt")
    public String overDueAmt;

    @JsonKey("preAdvAmt")
    public String preAdvAmt;

    @JsonKey("advAmt")
    public String advAmt;

    @JsonKey("chargeItems")
    public ArrayList<MgtFeeItemJson> chargeItems;

    @JsonKey("advanceItems")
    public ArrayList<MgtFeeItemJson> advanceItems;

    @JsonKey("autopay")
    public String autopay;


    /**
     * Fields are copied by reference. chargeItems and advanceItems are the same list objects as in
     * mJson, so a change through either shows in both. statementId and statementDate may be null.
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
