/*
 * Collects a food order being placed: delivery type, customer title, name, mobile and remark, the
 * chosen categories, and the prices derived from the cart. calPrice must run after the delivery
 * type is set, since that type decides whether the discount applies, and calDiscountFee reads the
 * totals calPrice leaves behind. Name and remark are kept URL-encoded in UTF-8 by their setters
 * and decoded again by their getters, so the public fields hold the encoded form.
 */
package com.syralio.liveEasy.club.food.object;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ClubFoodOrderOrder {
    public final static String TAG = "ClubFoodOrderOrder";

    /**
     * Title codes and delivery codes share the numbers 1 and 2, so only the field being read tells
     * which meaning applies.
     */
    public static int TYPE_MR = 1;
    public static int TYPE_MRS = 2;
    public static int TYPE_MS = 3;
    public static int TYPE_PICKUP = 1;
    public static int TYPE_DELIVERY = 2;

    public int menuId;
    public int deliveryType;
    public double grossPrice = 0;
    public double discountPrice = 0;
    public double packageFee = 0;
    public double deliveryFee = 0;
    public double totalPrice = 0;
    /**
     * title starts at 0, which matches none of the TYPE_MR to TYPE_MS codes.
     */
    public int title = 0;
    public String name = "";
    public String remark = "";
    public String mobile = "";
    public ArrayList<ClubFoodOrderOrderCategory> categoryList = new ArrayList<>();
    public String s_id;

    /**
     * Returns the rounded-up total minus the gross, which is zero or negative when a discount
     * applied: a gross of 95.5 with a total of 86 gives -9.5.
     */
    public double calDiscountFee() {
        return Math.ceil(totalPrice) - grossPrice;
    }

    /**
     * Sums price times quantity over the cart, then discounts only pickup orders by discountRate
     * percent, rounding up. Example: gross 95.5, rate 10, pickup gives ceil(90 * 95.5 / 100) =
     * ceil(85.95) = 86. A delivery order, or one whose deliveryType is still 0, pays ceil(95.5) =
     * 96. packageFee and deliveryFee are not added to totalPrice here, and an empty list gives 0
     * throughout.
     */
    public void calPrice(ArrayList<ClubFoodOrderDaoObject> itemList, int discountRate) {
        grossPrice = 0;
        for (ClubFoodOrderDaoObject daoObj : itemList) {
            grossPrice += daoObj.getPrice() * daoObj.getQty();
        }
        if (deliveryType == TYPE_PICKUP) {
            discountPrice = Math.ceil((100 - discountRate) * grossPrice / 100);
        } else {
            discountPrice = Math.ceil(grossPrice);
        }
        // discountPrice is already a whole number at this point, so this ceil leaves it unchanged.
        totalPrice = Math.ceil(discountPrice);
    }

    public ArrayList<ClubFoodOrderOrderCategory> getCategoryList() {
        return categoryList;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getGrossPrice() {
        return grossPrice;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Decodes the stored form back to the text given to setName; for example a stored A+B%26C
     * becomes A B&C.
     */
    public String getName() {
        try {
            return URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "encode name error");
            return name;
        }
    }

    public double getPackageFee() {
        return packageFee;
    }

    public String getRemark() {
        try {
            return URLDecoder.decode(remark, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "decode remark error");
            return remark;
        }
    }

    public String getS_id() {
        return s_id;
    }

    public int getTitle() {
        return title;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setCategoryList(ArrayList<ClubFoodOrderOrderCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setGrossPrice(double grossPrice) {
        this.grossPrice = grossPrice;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        try {
            // Spaces become + and reserved characters become percent escapes; on an encoding error
            // the previous name is kept.
            this.name = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "decode name error");
        }
    }

    public void setPackageFee(double packageFee) {
        this.packageFee = packageFee;
    }

    public void setRemark(String remark) {
        try {
            // Stored encoded the same way as name; getRemark reverses it.
            this.remark = URLEncoder.encode(remark, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "encode remark error");
        }
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
