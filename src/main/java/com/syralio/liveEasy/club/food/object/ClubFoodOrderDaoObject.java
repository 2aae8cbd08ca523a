/*
 * Plain data holder with no logic beyond getters and setters. It carries an id, an item code with
 * a reference id, a type of "M" or "S" matching TYPE_MEAL and TYPE_SET_MEAL, names in three
 * languages, a quantity, a price and a parent code. The int constants 1 and 2 are named for pickup
 * and delivery.
 */
package com.syralio.liveEasy.club.food.object;

public class ClubFoodOrderDaoObject {
    public static final int TYPE_PICKUP = 1;
    public static final int TYPE_DELIVERY_TO = 2;
    /**
     * String values for the type field, whose comment lists M and S.
     */
    public static final String TYPE_MEAL = "M";
    public static final String TYPE_SET_MEAL = "S";

    /**
     * id is kept apart from code and refId; nothing in this class links them.
     */
    public int id;

    public String code;
    public int refId;
    public String type; // M/S
    public String nameEn;
    public String nameZht;
    public String nameZhs;
    public int qty;
    public double price;
    public String parentCode;

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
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

    public String getParentCode() {
        return parentCode;
    }

    public double getPrice() {
        return price;
    }

    public int getQty() {
        return qty;
    }

    public int getRefId() {
        return refId;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
