/*
 * Holds one menu item of a food category, filled either through setters or from a JSON object. The
 * JSON object's "typeList" array becomes nested ClubFoodOrderType entries. Name, unit, sauce,
 * description and ingredient texts are kept in English, traditional Chinese and simplified Chinese
 * variants. getBitmap finds the item's cached image by a file name that getCatItemImgName builds
 * from the login site code, the stored menu id and the item code.
 */
package com.syralio.liveEasy.club.food.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoginSession;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

//Category Item
public class ClubFoodOrderCatItem {
    public static final String TAG = "ClubFoodOrderCatItem";
    /**
     * Int constants 0 and 1, named for meal and set meal.
     */
    public final static int TYPE_MEAL = 0;
    public final static int TYPE_SET_MEAL = 1;

    public String code;
    public int ciSeq;
    public int itemType;
    public boolean imageAvail;
    public String imageUrl;
    public String catItemNameEn;
    public String catItemNameZht;
    public String catItemNameZhs;
    public String unitNameEn;
    public String unitNameZht;
    public String unitNameZhs;
    public String sauceEn;
    public String sauceZht;
    public String sauceZhs;
    public String descEn;
    public String descZht;
    public String descZhs;
    public String ingredientEn;
    public String ingredientZht;
    public String ingredientZhs;
    public String servStartTime;
    public String servEndTime;
    public boolean recommend;
    public double labeledPrice;
    public double realPrice;
    public String plu;
    /**
     * Option groups for this item; the no-arg constructor creates it empty and the JSON
     * constructor fills it.
     */
    public ArrayList<ClubFoodOrderType> typeList;


    public ClubFoodOrderCatItem() {
        typeList = new ArrayList<ClubFoodOrderType>();
    }

    /**
     * Every key is required: a missing key or a wrong type throws, the catch only logs it, and
     * parsing stops there. Later fields keep their defaults, and if the failure comes before
     * typeList is created, typeList stays null.
     */
    public ClubFoodOrderCatItem(JSONObject o) {
        try {
            code = o.getString("code");
            ciSeq = o.getInt("ciSeq");
            itemType = o.getInt("itemType");
            imageAvail = o.getBoolean("imageAvail");
            imageUrl = o.getString("imageUrl");
            catItemNameEn = o.getString("catItemNameEn");
            catItemNameZht = o.getString("catItemNameZht");
            catItemNameZhs = o.getString("catItemNameZhs");
            unitNameEn = o.getString("unitNameEn");
            unitNameZht = o.getString("unitNameZht");
            unitNameZhs = o.getString("unitNameZhs");
            sauceEn = o.getString("sauceEn");
            sauceZht = o.getString("sauceZht");
            sauceZhs = o.getString("sauceZhs");
            descEn = o.getString("descEn");
            descZht = o.getString("descZht");
            descZhs = o.getString("descZhs");
            ingredientEn = o.getString("ingredientEn");
            ingredientZht = o.getString("ingredientZht");
            ingredientZhs = o.getString("ingredientZhs");
            servStartTime = o.getString("servStartTime");
            servEndTime = o.getString("servEndTime");
            recommend = o.getBoolean("recommend");
            labeledPrice = o.getDouble("labeledPrice");
            realPrice = o.getDouble("realPrice");
            plu = o.getString("plu");

            typeList = new ArrayList<>();
            // Each element goes through ClubFoodOrderType's JSON constructor and is added in array
            // order.
            JSONArray arr = o.getJSONArray("typeList");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject typeJson = arr.getJSONObject(i);
                ClubFoodOrderType orderType = new ClubFoodOrderType(typeJson);
                typeList.add(orderType);
            }

        } catch (JSONException e) {
            Log.e(TAG, UiHelper.newBuilder("JSONException ").append(e.toString()).toString());
        } catch (Exception e){
            Log.e(TAG, UiHelper.newBuilder("Exception ").append(e.toString()).toString());
        }
    }
    //  Special, with context to get shared preference
    public String getCatItemImgName(Context context) {
        // The name is "cache__" + siteCode + "_" + the "menu_id" preference (empty if never
        // stored) + "_" + code. Site S1, menu 12 and code C3 give "cache__S1_12_C3", so the same
        // code under another menu id maps to another file.
        return UiHelper.newBuilder("cache__").append(LoginSession.siteCode)
                .append("_").append(context.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("menu_id", ""))
                .append("_").append(code).toString();
    }
    /**
     * Looks only in the food image cache directory and does no download. Returns null when the
     * file is absent, otherwise whatever Util.readBitmapFromFile returns.
     */
    public Bitmap getBitmap(Context context) {
        String fileName = getCatItemImgName(context);
        if (Util.isBlank(fileName)) {
            Log.e(TAG, UiHelper.newBuilder("missing fileName, ").append(toString()).toString());
            return null;
        }
        Bitmap bitmap = null;
        File file = new File(LiveEasyUtil.getFoodImageCacheDir(context), fileName);
        // Checked first so that a missing file gives null without a read attempt.
        if (file.exists()) {
            bitmap = Util.readBitmapFromFile(
                    new File(LiveEasyUtil.getFoodImageCacheDir(context),
                            fileName));
        } else {
            UiHelper.concatDiscard("bitmap not found: ", fileName);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    public int getCiSeq() {
        return ciSeq;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isImageAvail() {
        return imageAvail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCatItemNameEn() {
        return catItemNameEn;
    }

    public String getCatItemNameZht() {
        return catItemNameZht;
    }

    public String getCatItemNameZhs() {
        return catItemNameZhs;
    }

    public String getUnitNameEn() {
        return unitNameEn;
    }

    public String getUnitNameZht() {
        return unitNameZht;
    }

    public String getUnitNameZhs() {
        return unitNameZhs;
    }

    public String getSauceEn() {
        return sauceEn;
    }

    public String getSauceZht() {
        return sauceZht;
    }

    public String getSauceZhs() {
        return sauceZhs;
    }

    public String getDescEn() {
        return descEn;
    }

    public String getDescZht() {
        return descZht;
    }

    public String getDescZhs() {
        return descZhs;
    }

    public String getIngredientEn() {
        return ingredientEn;
    }

    public String getIngredientZht() {
        return ingredientZht;
    }

    public String getIngredientZhs() {
        return ingredientZhs;
    }

    public String getServStartTime() {
        return servStartTime;
    }

    public String getServEndTime() {
        return servEndTime;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public double getLabeledPrice() {
        return labeledPrice;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public String getPlu() {
        return plu;
    }

    /**
     * Returns the list itself, not a copy, so changes made by the caller show up in this item.
     */
    public ArrayList<ClubFoodOrderType> getTypeList() {
        return typeList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCiSeq(int ciSeq) {
        this.ciSeq = ciSeq;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setImageAvail(boolean imageAvail) {
        this.imageAvail = imageAvail;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCatItemNameEn(String catItemNameEn) {
        this.catItemNameEn = catItemNameEn;
    }

    public void setCatItemNameZht(String catItemNameZht) {
        this.catItemNameZht = catItemNameZht;
    }

    public void setCatItemNameZhs(String catItemNameZhs) {
        this.catItemNameZhs = catItemNameZhs;
    }

    public void setUnitNameEn(String unitNameEn) {
        this.unitNameEn = unitNameEn;
    }

    public void setUnitNameZht(String unitNameZht) {
        this.unitNameZht = unitNameZht;
    }

    public void setUnitNameZhs(String unitNameZhs) {
        this.unitNameZhs = unitNameZhs;
    }

    public void setSauceEn(String sauceEn) {
        this.sauceEn = sauceEn;
    }

    public void setSauceZht(String sauceZht) {
        this.sauceZht = sauceZht;
    }

    public void setSauceZhs(String sauceZhs) {
        this.sauceZhs = sauceZhs;
    }

    public void setDescEn(String descEn) {
        this.descEn = descEn;
    }

    public void setDescZht(String descZht) {
        this.descZht = descZht;
    }

    public void setDescZhs(String descZhs) {
        this.descZhs = descZhs;
    }

    public void setIngredientEn(String ingredientEn) {
        this.ingredientEn = ingredientEn;
    }

    public void setIngredientZht(String ingredientZht) {
        this.ingredientZht = ingredientZht;
    }

    public void setIngredientZhs(String ingredientZhs) {
        this.ingredientZhs = ingredientZhs;
    }

    public void setServStartTime(String servStartTime) {
        this.servStartTime = servStartTime;
    }

    public void setServEndTime(String servEndTime) {
        this.servEndTime = servEndTime;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setLabeledPrice(double labeledPrice) {
        this.labeledPrice = labeledPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }

    /**
     * Keeps the given reference, so later changes to that list are seen here.
     */
    public void setTypeList(ArrayList<ClubFoodOrderType> typeList) {
        this.typeList = typeList;
    }
}
