/*
 * Carries one chosen item inside an order category: its count, its itemCode and a second code,
 * listItemCode, filled and read through plain accessors.
 */
package com.syralio.liveEasy.club.food.object;

public class ClubFoodOrderOrderItem {
    public int count;
    public String itemCode;
    public String listItemCode;

    public int getCount() {
        return count;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getListItemCode() {
        return listItemCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setListItemCode(String listItemCode) {
        this.listItemCode = listItemCode;
    }
}
