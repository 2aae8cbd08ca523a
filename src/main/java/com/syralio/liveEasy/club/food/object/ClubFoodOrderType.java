/*
 * Holds one food-order type built from a JSON object: its code, sequence, quantity limits, names
 * in three languages, and the set-meal items listed under setMenuItemList, each parsed by
 * ClubFoodOrderSetMealItem. The no-argument constructor starts both lists empty. The JSON
 * constructor reads keys in a fixed order and stops at the first missing or mistyped one, logging
 * it and leaving later fields at their defaults. selectedItemCodeArray and typeImg are not set by
 * parsing; after the JSON constructor selectedItemCodeArray is null until a setter fills it.
 */
package com.syralio.liveEasy.club.food.object;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubFoodOrderType {

	public static final String TAG = "ClubFoodOrderType";
	
	public String code;
	public int ltSeq;
	public int maxQty;
	public int minQty;
	public String nameEn;
	public String nameZhs;
	public String nameZht;
	
	/**
	 * Transient, so Java serialization of this object skips the bitmap and it comes back null.
	 */
	public transient Bitmap typeImg;
	public ArrayList<ClubFoodOrderSetMealItem> setMealItemList;
	public ArrayList<String> selectedItemCodeArray;
	
	public ClubFoodOrderType()
	{
		setMealItemList = new ArrayList<ClubFoodOrderSetMealItem>();
		selectedItemCodeArray = new ArrayList<String>();
	}
	
	/**
	 * Parsing order matters: for example, if "maxQty" is absent, code and ltSeq are set, but
	 * minQty stays 0, the names stay null and setMealItemList stays null.
	 */
	public ClubFoodOrderType(JSONObject jObject)
	{
		try {
			
			this.ltSeq = jObject.getInt("ltSeq");
			
			this.code = jObject.getString("code");
			
			this.maxQty = jObject.getInt("maxQty");
			
			this.minQty = jObject.getInt("minQty");
			
			this.nameZht = jObject.getString("nameZht");
			
			this.nameZhs = jObject.getString("nameZhs");
			
			this.nameEn = jObject.getString("nameEn");
			
			// Created before the array lookup, so if only setMenuItemList is missing the list is
			// empty rather than null.
			setMealItemList = new ArrayList<ClubFoodOrderSetMealItem>();
			JSONArray jSetMenuItemListArray = jObject.getJSONArray("setMenuItemList");
			
			for (int k=0; k<jSetMenuItemListArray.length(); k++)
			{
				// If entry k is not an object, the loop ends there and the items parsed before it
				// are kept.
				JSONObject jSetMenuItem = jSetMenuItemListArray.getJSONObject(k);
				ClubFoodOrderSetMealItem setMealItem = new ClubFoodOrderSetMealItem(jSetMenuItem);
				setMealItemList.add(setMealItem);
			}
			
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	public String getCode() {
		return code;
	}

	public int getLtSeq() {
		return ltSeq;
	}

	public int getMaxQty() {
		return maxQty;
	}

	public int getMinQty() {
		return minQty;
	}

	public String getNameEn() {
		return nameEn;
	}

	public String getNameZhs() {
		return nameZhs;
	}

	public String getNameZht() {
		return nameZht;
	}

	public ArrayList<String> getSelectedItemCodeArray() {
		return selectedItemCodeArray;
	}

	public ArrayList<ClubFoodOrderSetMealItem> getSetMealItemList() {
		return setMealItemList;
	}

	public Bitmap getTypeImg() {
		return typeImg;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setLtSeq(int ltSeq) {
		this.ltSeq = ltSeq;
	}

	public void setMaxQty(int maxQty) {
		this.maxQty = maxQty;
	}

	public void setMinQty(int minQty) {
		this.minQty = minQty;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public void setNameZhs(String nameZhs) {
		this.nameZhs = nameZhs;
	}

	public void setNameZht(String nameZht) {
		this.nameZht = nameZht;
	}

	public void setSelectedItemCodeArray(
			ArrayList<String> selectedItemCodeArray) {
		this.selectedItemCodeArray = selectedItemCodeArray;
	}

	public void setSetMealItemList(
			ArrayList<ClubFoodOrderSetMealItem> setMealItemList) {
		this.setMealItemList = setMealItemList;
	}

	public void setTypeImg(Bitmap typeImg) {
		this.typeImg = typeImg;
	}
}
