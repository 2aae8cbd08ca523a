/*
 * Carries one category of an order being placed: its two codes, a count and the items chosen in
 * it, all filled and read through plain accessors.
 */
package com.syralio.liveEasy.club.food.object;

import java.util.ArrayList;

public class ClubFoodOrderOrderCategory {
    public int count;
    public String catCode;
    public String catItemCode;
    /**
     * Starts null, unlike the list fields of the order itself, so it must be set before
     * getItemList results are iterated.
     */
    public ArrayList<ClubFoodOrderOrderItem> itemList;

    public String getCatCode() {
        return catCode;
    }

    public String getCatItemCode() {
        return catItemCode;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<ClubFoodOrderOrderItem> getItemList() {
        return itemList;
    }

    public void setCatCode(String catCode) {
        this.catCode = catCode;
    }

    public void setCatItemCode(String catItemCode) {
        this.catItemCode = catItemCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItemList(ArrayList<ClubFoodOrderOrderItem> itemList) {
        this.itemList = itemList;
    }
}
