/*
 * Holds the parameters of one discount activity or coupon as plain mutable fields, each with a
 * getter and setter. No method reads another field or computes anything, so every value is exactly
 * what the last setter stored.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;

/**
 * Serializable with only primitive and String fields, so instances serialize with no further
 * setup. With no explicit serialVersionUID, the JVM derives one from the class shape, so adding,
 * removing or renaming fields makes copies serialized earlier unreadable.
 */
public class AvailableProductUseParam implements Serializable {

    private String activityName;
    /**
     * fullMoney and subtractMoney are floats, so amounts carry binary rounding error (0.1f is not
     * exactly 0.1). Both read 0.0 until set.
     */
    private float fullMoney;
    private float subtractMoney;
    /**
     * ruleType and fromType are plain ints that read 0 when never set, so a stored 0 cannot be
     * told apart from an unset value.
     */
    private int ruleType;
    private int fromType;
    /**
     * The IDs and fitProductType are Strings here, while CouponActivityListBean.ResultBean keeps
     * couponID and fitProductType as ints, so copying between them needs conversion.
     */
    private String activityID;
    private String couponID;
    private String fitProductType;

    /**
     * These three flags are Strings that stay null until set, unlike the int flags of the same
     * names in CouponActivityListBean.ResultBean.
     */
    private String isFitWs;
    private String isFitMs;
    private String isFitTs;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public float getFullMoney() {
        return fullMoney;
    }

    public void setFullMoney(float fullMoney) {
        this.fullMoney = fullMoney;
    }

    public float getSubtractMoney() {
        return subtractMoney;
    }

    public void setSubtractMoney(float subtractMoney) {
        this.subtractMoney = subtractMoney;
    }

    public int getRuleType() {
        return ruleType;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public String getFitProductType() {
        return fitProductType;
    }

    public void setFitProductType(String fitProductType) {
        this.fitProductType = fitProductType;
    }

    public String getIsFitWs() {
        return isFitWs;
    }

    public void setIsFitWs(String isFitWs) {
        this.isFitWs = isFitWs;
    }

    public String getIsFitMs() {
        return isFitMs;
    }

    public void setIsFitMs(String isFitMs) {
        this.isFitMs = isFitMs;
    }

    public String getIsFitTs() {
        return isFitTs;
    }

    public void setIsFitTs(String isFitTs) {
        this.isFitTs = isFitTs;
    }
}
