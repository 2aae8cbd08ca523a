/*
 * Reads one line of a placed order from JSON: whether it is a set-menu item, its category and item
 * names, count and price, then each entry of subItemList as a ClubFoodOrderOrderSubItemJson in
 * array order. Every key must be present; the first missing or mistyped one ends parsing, the
 * exception is logged, and the remaining fields keep their defaults.
 */
package com.syralio.liveEasy.club.food.object;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubFoodOrderOrderItemJson {
    /**
     * Logs under the same tag as ClubFoodOrderOrderJson, so messages from both classes appear
     * together.
     */
    public final static String TAG = "ClubFoodOrderOrderJson";
    public boolean setMenuItem;
    public String catName;
    public String itemName;
    public int count;
    public double price;
    public ArrayList<ClubFoodOrderOrderSubItemJson> subItemList;

    public ClubFoodOrderOrderItemJson(JSONObject json) {
        try {
            setMenuItem = json.getBoolean("setMenuItem");
            catName = json.getString("catName");
            itemName = json.getString("itemName");
            count = json.getInt("count");
            price = json.getDouble("price");

            // Created only after the scalar fields parse, so an earlier failure leaves subItemList
            // null; an empty subItemList array gives an empty list.
            subItemList = new ArrayList<>();
            JSONArray subItemArray = json.getJSONArray("subItemList");
            for (int i = 0; i < subItemArray.length(); i++) {
                JSONObject subJsonObj = subItemArray.getJSONObject(i);
                ClubFoodOrderOrderSubItemJson subItem = new ClubFoodOrderOrderSubItemJson(subJsonObj);
                subItemList.add(subItem);
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSONException: ", e);
        }
    }

    public String getCatName() {
        return catName;
    }

    public int getCount() {
        return count;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * Returned as parsed, without the rounding applied to order totals.
     */
    public double getPrice() {
        return price;
    }

    public ArrayList<ClubFoodOrderOrderSubItemJson> getSubItemList() {
        return subItemList;
    }

    public boolean isSetMenuItem() {
        return setMenuItem;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSetMenuItem(boolean setMenuItem) {
        this.setMenuItem = setMenuItem;
    }

    public void setSubItemList(ArrayList<ClubFoodOrderOrderSubItemJson> subItemList) {
        this.subItemList = subItemList;
    }
}
