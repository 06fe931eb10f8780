package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;

/**
 * Handed from the register dialog to the order pages: whether the registered order opened a course, and the code to claim it with.
 */
public class OrderRegisterEventBean implements Serializable {
    private boolean open;
    private String orderIdCode;
    private int openType;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getOrderIdCode() {
        return orderIdCode;
    }

    public void setOrderIdCode(String orderIdCode) {
        this.orderIdCode = orderIdCode;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }
}
