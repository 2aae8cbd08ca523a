/*
 * Describes one item that can be chosen within a set meal, read from a JSON object or built empty
 * and filled through setters. Text fields come in three variants, suffixed En, Zht and Zhs, for
 * names, units, descriptions, sauces and ingredients, alongside a code, a sequence number, an item
 * type, a price and an autoSelect flag. The JSON constructor requires all twenty keys in sequence;
 * the first missing or mistyped one ends parsing, its exception is logged, and later fields keep
 * their defaults.
 */
package com.syralio.liveEasy.club.food.object;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubFoodOrderSetMealItem {
    public final static String TAG = "ClubFoodOrderSetMealItem";
    public int iSeq;
    public String code;
    /**
     * Stays false when the empty constructor is used or when parsing stops before this key.
     */
    public boolean autoSelect;
    public String itemNameEn;
    public String itemNameZht;
    public String itemNameZhs;
    public int itemType;
    /**
     * Held and returned without rounding, unlike the rounded totals of the order classes.
     */
    public double realPrice;
    public String unitNameEn;
    public String unitNameZht;
    public String unitNameZhs;
    public String descEn;
    public String descZht;
    public String descZhs;
    public String sauceEn;
    public String sauceZht;
    public String sauceZhs;
    public String ingredientEn;
    public String ingredientZht;
    public String ingredientZhs;

    /**
     * Leaves every field at its default: strings null, numbers 0 and autoSelect false.
     */
    public ClubFoodOrderSetMealItem() {
    }

    public ClubFoodOrderSetMealItem(JSONObject jsonObject) {
        try {
            // Keys are read in field order, so a missing descEn, for example, leaves descEn and
            // every text field after it null while the names, type, price and unit names are
            // already set.
            iSeq = jsonObject.getInt("iSeq");
            code = jsonObject.getString("code");
            autoSelect = jsonObject.getBoolean("autoSelect");
            itemNameEn = jsonObject.getString("itemNameEn");
            itemNameZht = jsonObject.getString("itemNameZht");
            itemNameZhs = jsonObject.getString("itemNameZhs");
            itemType = jsonObject.getInt("itemType");
            realPrice = jsonObject.getDouble("realPrice");
            unitNameEn = jsonObject.getString("unitNameEn");
            unitNameZht = jsonObject.getString("unitNameZht");
            unitNameZhs = jsonObject.getString("unitNameZhs");
            descEn = jsonObject.getString("descEn");
            descZht = jsonObject.getString("descZht");
            descZhs = jsonObject.getString("descZhs");
            sauceEn = jsonObject.getString("sauceEn");
            sauceZht = jsonObject.getString("sauceZht");
            sauceZhs = jsonObject.getString("sauceZhs");
            ingredientEn = jsonObject.getString("ingredientEn");
            ingredientZht = jsonObject.getString("ingredientZht");
            ingredientZhs = jsonObject.getString("ingredientZhs");
        } catch (JSONException e) {
            // Only the exception text is logged, without a stack trace, and the partly filled
            // object is still returned to the caller.
            Log.e(TAG, e.toString());
        }
    }

    public String getCode() {
        return code;
    }

    public String getDescEn() {
        return descEn;
    }

    public String getDescZhs() {
        return descZhs;
    }

    public String getDescZht() {
        return descZht;
    }

    public String getIngredientEn() {
        return ingredientEn;
    }

    public String getIngredientZhs() {
        return ingredientZhs;
    }

    public String getIngredientZht() {
        return ingredientZht;
    }

    public String getItemNameEn() {
        return itemNameEn;
    }

    public String getItemNameZhs() {
        return itemNameZhs;
    }

    public String getItemNameZht() {
        return itemNameZht;
    }

    public int getItemType() {
        return itemType;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public String getSauceEn() {
        return sauceEn;
    }

    public String getSauceZhs() {
        return sauceZhs;
    }

    public String getSauceZht() {
        return sauceZht;
    }

    public String getUnitNameEn() {
        return unitNameEn;
    }

    public String getUnitNameZhs() {
        return unitNameZhs;
    }

    public String getUnitNameZht() {
        return unitNameZht;
    }

    public int getiSeq() {
        return iSeq;
    }

    public boolean isAutoSelect() {
        return autoSelect;
    }

    /**
     * Setters assign without checks, so values changed after parsing, such as price or autoSelect,
     * are what the getters report from then on.
     */
    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescEn(String descEn) {
        this.descEn = descEn;
    }

    public void setDescZhs(String descZhs) {
        this.descZhs = descZhs;
    }

    public void setDescZht(String descZht) {
        this.descZht = descZht;
    }

    public void setIngredientEn(String ingredientEn) {
        this.ingredientEn = ingredientEn;
    }

    public void setIngredientZhs(String ingredientZhs) {
        this.ingredientZhs = ingredientZhs;
    }

    public void setIngredientZht(String ingredientZht) {
        this.ingredientZht = ingredientZht;
    }

    public void setItemNameEn(String itemNameEn) {
        this.itemNameEn = itemNameEn;
    }

    public void setItemNameZhs(String itemNameZhs) {
        this.itemNameZhs = itemNameZhs;
    }

    public void setItemNameZht(String itemNameZht) {
        this.itemNameZht = itemNameZht;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public void setSauceEn(String sauceEn) {
        this.sauceEn = sauceEn;
    }

    public void setSauceZhs(String sauceZhs) {
        this.sauceZhs = sauceZhs;
    }

    public void setSauceZht(String sauceZht) {
        this.sauceZht = sauceZht;
    }

    public void setUnitNameEn(String unitNameEn) {
        this.unitNameEn = unitNameEn;
    }

    public void setUnitNameZhs(String unitNameZhs) {
        this.unitNameZhs = unitNameZhs;
    }

    public void setUnitNameZht(String unitNameZht) {
        this.unitNameZht = unitNameZht;
    }

    public void setiSeq(int iSeq) {
        this.iSeq = iSeq;
    }
}
