/*
 * Reads one sub-item of an order line from JSON: a type name, an item name and a count. A missing
 * or mistyped key ends parsing with a logged exception and leaves the later fields at their
 * defaults.
 */
package com.syralio.liveEasy.club.food.object;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubFoodOrderOrderSubItemJson {
    /**
     * Uses the ClubFoodOrderOrderJson tag, so its errors are logged alongside the order parser's.
     */
    public final static String TAG = "ClubFoodOrderOrderJson";
    public String itemTypeName;
    public String itemName;
    public int count;

    public ClubFoodOrderOrderSubItemJson(JSONObject json) {
        try {
            itemTypeName = json.getString("itemTypeName");
            itemName = json.getString("itemName");
            count = json.getInt("count");
        } catch (JSONException e) {
            Log.e(TAG, "JSONException: ", e);
        }
    }

    public int getCount() {
        return count;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemTypeName() {
        return itemTypeName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemTypeName(String itemTypeName) {
        this.itemTypeName = itemTypeName;
    }
}
