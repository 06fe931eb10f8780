/*
 * Carries one cart change as an event type, a product ID string, a checked flag and a count, each
 * stored as set.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

/**
 * Does not implement Serializable, unlike the other entity classes, so Java serialization of an
 * instance throws NotSerializableException.
 */
public class NotifyCartData {
    private int eventType;
    private String productIDs;
    private int isChecked;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getProductIDs() {
        return productIDs;
    }

    public void setProductIDs(String productIDs) {
        this.productIDs = productIDs;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Declared after its accessors; it reads 0 until set.
     */
    private int num;
}
