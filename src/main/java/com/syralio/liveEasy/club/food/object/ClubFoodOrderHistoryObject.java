/*
 * Holds one past food-order transaction as a date string, an amount and a status label, with plain
 * accessors.
 */
package com.syralio.liveEasy.club.food.object;

public class ClubFoodOrderHistoryObject {
    public String traxDate;
    public double traxAmount;
    public String statusStr;

    public String getStatusStr() {
        return statusStr;
    }

    /**
     * Rounds up on read, so a stored 12.10 is returned as 13.0 while the field itself keeps 12.10.
     */
    public double getTraxAmount() {
        return Math.ceil(traxAmount);
    }

    public String getTraxDate() {
        return traxDate;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setTraxAmount(double traxAmount) {
        this.traxAmount = traxAmount;
    }

    public void setTraxDate(String traxDate) {
        this.traxDate = traxDate;
    }
}
