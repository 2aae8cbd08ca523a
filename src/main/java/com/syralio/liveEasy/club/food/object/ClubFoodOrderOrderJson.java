/*
 * Reads a placed order from JSON for display: date, id, status, delivery type, prices, discount,
 * labels, remark, and the item lines, each parsed by ClubFoodOrderOrderItemJson, which in turn
 * parses its sub-items. Keys are read in a fixed order and the first missing or mistyped one ends
 * parsing; the exception is only logged, so later fields keep their defaults and the object is
 * still returned. The no-argument constructor leaves every field at its default, including a null
 * itemList.
 */
package com.syralio.liveEasy.club.food.object;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubFoodOrderOrderJson {
    public final static String TAG = "ClubFoodOrderOrderJson";
    /**
     * Numeric status codes; status holds the number as parsed, while statusStr holds a text label
     * read separately from the same JSON.
     */
    public static final int STATUS_TEMP = 1;
    public static final int STATUS_PENDING = 2;
    public static final int STATUS_PAID = 3;
    public static final int STATUS_REJECTED = 4;

    /**
     * Same values as TYPE_PICKUP and TYPE_DELIVERY in ClubFoodOrderOrder.
     */
    public static int TYPE_PICKUP = 1;
    public static int TYPE_DELIVERY = 2;
    public String orderDateStr;
    public int orderId;
    public int status;
    public int deliverType;
    public double subtotalPrice;
    public double totalPrice;
    public int discountPercent;
    public String deliverTypeStr;
    public String remark;
    public String statusStr;
    public ArrayList<ClubFoodOrderOrderItemJson> itemList;

    public ClubFoodOrderOrderJson() {

    }

    public ClubFoodOrderOrderJson(JSONObject json) {
        try {
            orderDateStr = json.getString("orderDateStr");
            // The JSON key is orderID with a capital ID, unlike the field name.
            orderId = json.getInt("orderID");
            status = json.getInt("status");
            deliverType = json.getInt("deliverType");
            subtotalPrice = json.getDouble("subtotalPrice");
            totalPrice = json.getDouble("totalPrice");
            discountPercent = json.getInt("discountPercent");
            deliverTypeStr = json.getString("deliverTypeStr");
            remark = json.getString("remark");
            statusStr = json.getString("statusStr");

            // Built only after all scalar fields parse; an earlier failure leaves itemList null,
            // and an empty itemList array gives an empty list.
            itemList = new ArrayList<ClubFoodOrderOrderItemJson>();
            JSONArray itemArray = json.getJSONArray("itemList");
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject itemJsonObj = itemArray.getJSONObject(i);
                ClubFoodOrderOrderItemJson item = new ClubFoodOrderOrderItemJson(itemJsonObj);
                itemList.add(item);
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSONException: ", e);
        }
    }

    public int getDeliverType() {
        return deliverType;
    }

    public String getDeliverTypeStr() {
        return deliverTypeStr;
    }

    public int getDiscountPercent() {
        return discountPercent;
    }

    public ArrayList<ClubFoodOrderOrderItemJson> getItemList() {
        return itemList;
    }

    public String getOrderDateStr() {
        return orderDateStr;
    }

    public int getOrderId() {
        return orderId;
    }

    /**
     * remark is held URL-encoded and decoded here, the reverse of the UTF-8 encoding in
     * ClubFoodOrderOrder.setRemark; a stored Extra+sauce reads back as Extra sauce.
     */
    public String getRemark() {
        try {
            return URLDecoder.decode(remark, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "encode remark error");
            return remark;
        }
    }

    public int getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public double getSubtotalPrice() {
        return subtotalPrice;
    }

    /**
     * Only the total is rounded up on read; a total of 85.95 reads as 86.0 while a subtotal of
     * 95.5 from getSubtotalPrice stays 95.5.
     */
    public double getTotalPrice() {
        return Math.ceil(totalPrice);
    }

    public void setDeliverType(int deliverType) {
        this.deliverType = deliverType;
    }

    public void setDeliverTypeStr(String deliverTypeStr) {
        this.deliverTypeStr = deliverTypeStr;
    }

    public void setDiscountPercent(int discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setItemList(ArrayList<ClubFoodOrderOrderItemJson> itemList) {
        this.itemList = itemList;
    }

    public void setOrderDateStr(String orderDateStr) {
        this.orderDateStr = orderDateStr;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setSubtotalPrice(double subtotalPrice) {
        this.subtotalPrice = subtotalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
