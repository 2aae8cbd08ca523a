/*
 * Builds a food menu from a JSON object: the constructor reads the menu's id, code, names,
 * discount and expiry, then turns each entry of the categories array into a ClubFoodOrderCategory
 * in array order. Parsing stops at the first missing or mistyped key; the exception is only
 * logged, so fields after that point keep their defaults and the object is still created. The
 * no-argument constructor gives an empty category list for code that fills the menu through
 * setters.
 */
package com.syralio.liveEasy.club.food.object;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubFoodOrderMenuObject {
    public final static String TAG = "ClubFoodOrderMenuObject";
    public int menuId;
    public String menuCode;
    public String menuNameEn;
    public String menuNameZhs;
    public String menuNameZht;
    /**
     * Whole-number percentage, taken as sent in the JSON.
     */
    public int discountPercent;
    /**
     * effectiveDate is never read by the JSON constructor, so it stays null unless
     * setEffectiveDate is called.
     */
    public String effectiveDate;
    public String expiryDate;
    public ArrayList<ClubFoodOrderCategory> categories;

    public ClubFoodOrderMenuObject() {
        // Starts with an empty list, so getCategories never returns null for menus built this way.
        categories = new ArrayList<>();
    }

    public ClubFoodOrderMenuObject(JSONObject json) {
        try {
            menuId = json.getInt("menuId");
            menuCode = json.getString("menuCode");
            menuNameEn = json.getString("menuNameEn");
            menuNameZht = json.getString("menuNameZht");
            menuNameZhs = json.getString("menuNameZhs");
            menuNameZhs = json.getString("menuNameZhs");
            discountPercent = json.getInt("discountPercent");
            expiryDate = json.getString("expiryDate");
            // The list is created only after the scalar fields parse; a failure on any earlier key
            // leaves categories null, so callers of getCategories must allow for null on
            // JSON-built menus.
            categories = new ArrayList<>();

            JSONArray subJsonArray = json.getJSONArray("categories");
            // An empty categories array yields an empty list; a bad entry stops the loop and keeps
            // the categories already added.
            for (int i = 0; i < subJsonArray.length(); i++) {
                JSONObject subJSonObject = subJsonArray.getJSONObject(i);
                ClubFoodOrderCategory category = new ClubFoodOrderCategory(subJSonObject);
                categories.add(category);
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSONException: " + e.toString());
        }
    }

    public ArrayList<ClubFoodOrderCategory> getCategories() {
        return categories;
    }

    public int getDiscountPercent() {
        return discountPercent;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getMenuNameEn() {
        return menuNameEn;
    }

    public String getMenuNameZhs() {
        return menuNameZhs;
    }

    public String getMenuNameZht() {
        return menuNameZht;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getCategories.
     */
    public void setCategories(ArrayList<ClubFoodOrderCategory> categories) {
        this.categories = categories;
    }

    public void setDiscountPercent(int discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setMenuNameEn(String menuNameEn) {
        this.menuNameEn = menuNameEn;
    }

    public void setMenuNameZhs(String menuNameZhs) {
        this.menuNameZhs = menuNameZhs;
    }

    public void setMenuNameZht(String menuNameZht) {
        this.menuNameZht = menuNameZht;
    }
}
