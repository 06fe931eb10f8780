/*
 * Holds one payment option as plain mutable fields behind getters and setters; nothing checks that
 * payId, fqCount and eachPrin agree with one another, so whoever fills an instance must keep them
 * consistent.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;

/**
 * One way to pay on the cashier page (alipay, wxpay, hbfqpay_<instalments>).
 */
public class PaymentTypeInfo implements Serializable {
    private String payId;
    private String payName;
    private int fqCount;
    private String eachPrin;
    /**
     * Defaults to false, and setting it on one option never clears it on the others, so keeping a
     * single choice is up to the code that owns the list.
     */
    private boolean select;

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public int getFqCount() {
        return fqCount;
    }

    public void setFqCount(int fqCount) {
        this.fqCount = fqCount;
    }

    public String getEachPrin() {
        return eachPrin;
    }

    public void setEachPrin(String eachPrin) {
        this.eachPrin = eachPrin;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
