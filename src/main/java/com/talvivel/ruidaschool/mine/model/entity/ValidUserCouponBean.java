/*
 * Holds a coupon response of code, msg and a list of Result coupons, plus a second nested shape,
 * ResultBean, for rows showing grant time, category, deduction amount and an expiring-soon flag.
 * Result combines the received fields with a local choose flag that a list can toggle per row.
 * ResultBean has getters only, and nothing in this class writes its fields, so they keep their
 * defaults (null for Strings, false for the booleans) unless filled without setters. All three
 * classes implement Serializable, so a full list can be passed through Java serialization.
 */
package com.talvivel.ruidaschool.mine.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：有效的优惠劵bean
 *
 */
public class ValidUserCouponBean implements Serializable {

    private Integer code;
    private String msg;
    /**
     * Null until setResult is called; check it before looping over coupons.
     */
    private List<Result> result;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * Money values such as fullMoney and subtractMoney are Strings and need parsing before any
     * arithmetic. isMutex, isFitTs, isFitWs and isFitMs are Integers, so each is null when absent
     * and throws if unboxed without a check.
     */
    public static class Result implements Serializable{

        private String couponName;
        private Integer fitProductType;
        private String getTime;
        private String detailInfo;
        private Integer isMutex;
        private String userCouponID;
        private Integer couponID;
        private Integer isFitTs;
        private String expireTime;
        private Integer isFitWs;
        private String couponLabel;
        private String fullMoney;
        private Integer isFitMs;
        private String subtractMoney;
        private String timeLabel;
        /**
         * A primitive boolean, so every coupon starts unchosen (false) until setChoose changes it.
         * The field is not transient, so the choice is written out with the rest of the coupon
         * when it is serialized.
         */
        private boolean choose;

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public Integer getFitProductType() {
            return fitProductType;
        }

        public void setFitProductType(Integer fitProductType) {
            this.fitProductType = fitProductType;
        }

        public String getGetTime() {
            return getTime;
        }

        public void setGetTime(String getTime) {
            this.getTime = getTime;
        }

        public String getDetailInfo() {
            return detailInfo;
        }

        public void setDetailInfo(String detailInfo) {
            this.detailInfo = detailInfo;
        }

        public Integer getIsMutex() {
            return isMutex;
        }

        public void setIsMutex(Integer isMutex) {
            this.isMutex = isMutex;
        }

        public String getUserCouponID() {
            return userCouponID;
        }

        public void setUserCouponID(String userCouponID) {
            this.userCouponID = userCouponID;
        }

        public Integer getCouponID() {
            return couponID;
        }

        public void setCouponID(Integer couponID) {
            this.couponID = couponID;
        }

        public Integer getIsFitTs() {
            return isFitTs;
        }

        public void setIsFitTs(Integer isFitTs) {
            this.isFitTs = isFitTs;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public Integer getIsFitWs() {
            return isFitWs;
        }

        public void setIsFitWs(Integer isFitWs) {
            this.isFitWs = isFitWs;
        }

        public String getCouponLabel() {
            return couponLabel;
        }

        public void setCouponLabel(String couponLabel) {
            this.couponLabel = couponLabel;
        }

        public String getFullMoney() {
            return fullMoney;
        }

        public void setFullMoney(String fullMoney) {
            this.fullMoney = fullMoney;
        }

        public Integer getIsFitMs() {
            return isFitMs;
        }

        public void setIsFitMs(Integer isFitMs) {
            this.isFitMs = isFitMs;
        }

        public String getSubtractMoney() {
            return subtractMoney;
        }

        public void setSubtractMoney(String subtractMoney) {
            this.subtractMoney = subtractMoney;
        }

        public String getTimeLabel() {
            return timeLabel;
        }

        public void setTimeLabel(String timeLabel) {
            this.timeLabel = timeLabel;
        }
    }

    /**
     * A coupon row in the shape the choose-coupon list reads: the grant and expiry times, the
     * amount taken off, the category it fits and whether it expires soon.
     */
    public static class ResultBean implements Serializable {

        /**
         * These fields have no setters in this class, so an instance built with new holds nulls
         * and falses until something writes the fields directly.
         */
        private String couponName;
        private String fullMoney;
        private String category;
        private String grantTime;
        private String expireTime;
        private String deductionMoney;
        private boolean quickExpire;
        private boolean select;

        public boolean isSelect() {
            return select;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getFullMoney() {
            return fullMoney;
        }

        public String getCategory() {
            return category;
        }

        public String getGrantTime() {
            return grantTime;
        }

        public String getExpireTime() {
            return expireTime;
        }

        /**
         * A primitive boolean, so a row whose flag was never filled reads as not expiring soon.
         */
        public boolean isQuickExpire() {
            return quickExpire;
        }

        public String getDeductionMoney() {
            return deductionMoney;
        }
    }
}
