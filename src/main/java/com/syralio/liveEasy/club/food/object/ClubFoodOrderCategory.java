/*
 * Holds one menu category: its sequence, its code, its names in English, traditional Chinese and
 * simplified Chinese, an image flag and URL, and its items. The JSON constructor reads the
 * category fields and turns each element of "itemList" into a ClubFoodOrderCatItem, which in turn
 * parses its own nested option groups.
 */
package com.syralio.liveEasy.club.food.object;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UiHelper;

//Category
public class ClubFoodOrderCategory {
    public static final String TAG = "ClubFoodOrderCategory";

    public int catSeq;
    public String code;
    public String catNameEn;
    public String catNameZht;
    public String catNameZhs;
    public boolean catImageAvail;
    public String catImageUrl;
    /**
     * Stays null after the no-arg constructor until setItemList is called.
     */
    public ArrayList<ClubFoodOrderCatItem> itemList;

    public ClubFoodOrderCategory() {}
    /**
     * A missing or mistyped key stops parsing at that point and is only logged; the fields after
     * it keep their defaults, and itemList may stay null.
     */
    public ClubFoodOrderCategory(JSONObject o) {
        try {
            catSeq = o.getInt("catSeq");
            code = o.getString("code");
            catNameEn = o.getString("catNameEn");
            catNameZht = o.getString("catNameZht");
            catNameZhs = o.getString("catNameZhs");
            catImageAvail = o.getBoolean("catImageAvail");
            catImageUrl = o.getString("catImageUrl");

            itemList = new ArrayList<>();
            JSONArray arr = o.getJSONArray("itemList");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject itemJson = arr.getJSONObject(i);
                // ClubFoodOrderCatItem catches its own parse errors, so a malformed item is still
                // added with partial fields and the loop goes on.
                ClubFoodOrderCatItem catItem = new ClubFoodOrderCatItem(itemJson);
                itemList.add(catItem);
            }

        } catch (JSONException e) {
            Log.e(TAG, UiHelper.newBuilder("JSONException ").append(e.toString()).toString());
        } catch (Exception e) {
            Log.e(TAG, UiHelper.newBuilder("Exception ").append(e.toString()).toString());
        }
    }
    public int getCatSeq() {
        return catSeq;
    }

    public String getCode() {
        return code;
    }

    public String getCatNameEn() {
        return catNameEn;
    }

    public String getCatNameZht() {
        return catNameZht;
    }

    public String getCatNameZhs() {
        return catNameZhs;
    }

    public boolean isCatImageAvail() {
        return catImageAvail;
    }

    public String getCatImageUrl() {
        return catImageUrl;
    }

    /**
     * Returns the live list; edits made by the caller change this category.
     */
    public ArrayList<ClubFoodOrderCatItem> getItemList() {
        return itemList;
    }

    public void setCatSeq(int catSeq) {
        this.catSeq = catSeq;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCatNameEn(String catNameEn) {
        this.catNameEn = catNameEn;
    }

    public void setCatNameZht(String catNameZht) {
        this.catNameZht = catNameZht;
    }

    public void setCatNameZhs(String catNameZhs) {
        this.catNameZhs = catNameZhs;
    }

    public void setCatImageAvail(boolean catImageAvail) {
        this.catImageAvail = catImageAvail;
    }

    public void setCatImageUrl(String catImageUrl) {
        this.catImageUrl = catImageUrl;
    }

    public void setItemList(ArrayList<ClubFoodOrderCatItem> itemList) {
        this.itemList = itemList;
    }
}
