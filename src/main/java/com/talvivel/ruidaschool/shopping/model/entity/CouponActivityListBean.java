/*
 * Holds a list of coupon or activity entries under a code and message wrapper. Each ResultBean
 * describes one entry: its IDs and owner, discount amounts, time values kept as text, and numeric
 * flags and limits. No method derives, checks or combines fields. Each getter returns exactly what
 * its setter stored, and unset ints read 0, floats 0.0 and objects null.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;
import java.util.List;

public class CouponActivityListBean implements Serializable{

    private int code;
    private String msg;
    /**
     * Any List implementation can be stored, but Java serialization of this bean succeeds only if
     * the runtime list is itself serializable, as ArrayList is.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, so a caller that sorts or filters it changes what later
     * callers see. Returns null when never set.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable{

        /**
         * couponID is an int here, while AvailableProductUseParam keeps its couponID as a String,
         * so passing values between them needs conversion.
         */
        private int couponID;
        private String couponName;
        private String userID;
        private int publishNum;
        /**
         * subtractMoney and fullMoney are floats, so exact equality checks can fail for values
         * such as 0.1 that a float cannot hold exactly.
         */
        private float subtractMoney;

        /**
         * The label, info and time fields are Strings with no format enforced here. Callers that
         * parse them as dates or numbers must handle null and malformed text.
         */
        private String dayLabel;
        /**
         * The is-prefixed fields and canGetNum are ints rather than booleans, so a flag check
         * compares against a number. Any int value is accepted, including negatives.
         */
        private int isCoupon;
        private String couponLabel;
        private String detailInfo;
        private int canGetNum;
        private int isWsGet;
        private int isTsGet;
        private int isMsGet;
        private String getTime;
        private String useStartTime;
        private String useEndTime;
        private String useDay;
        private String timeLabel;
        private int isOpen;
        private String useStatus;
        private String expireTime;

        /**
         * isFitWs, isFitTs and isFitMs are ints here but Strings in AvailableProductUseParam,
         * which uses the same names.
         */
        private int isFitWs;
        /**
         * beforeWarnDay has no range check, so negative values are stored unchanged.
         */
        private int beforeWarnDay;
        private float fullMoney;
        private int isFitTs;
        private int isFitMs;
        /**
         * isMutex, fitProductType and canGetUserType also read 0 when never set, so 0 cannot be
         * told apart from an unset value.
         */
        private int isMutex;
        private int fitProductType;
        private int canGetUserType;
        public String getUseStatus() {
            return useStatus;
        }

        public void setUseStatus(String useStatus) {
            this.useStatus = useStatus;
        }

        /**
         * Named getGetTime because the field itself is called getTime. Bean tools derive the
         * property name getTime from this accessor pair.
         */
        public String getGetTime() {
            return getTime;
        }

        public void setGetTime(String getTime) {
            this.getTime = getTime;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public int getCanGetUserType() {
            return canGetUserType;
        }

        public void setCanGetUserType(int canGetUserType) {
            this.canGetUserType = canGetUserType;
        }

        public int getIsTsGet() {
            return isTsGet;
        }

        public void setIsTsGet(int isTsGet) {
            this.isTsGet = isTsGet;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getUseEndTime() {
            return useEndTime;
        }

        public void setUseEndTime(String useEndTime) {
            this.useEndTime = useEndTime;
        }

        public int getIsFitTs() {
            return isFitTs;
        }

        public void setIsFitTs(int isFitTs) {
            this.isFitTs = isFitTs;
        }

        public String getCouponLabel() {
            return couponLabel;
        }

        public void setCouponLabel(String couponLabel) {
            this.couponLabel = couponLabel;
        }

        public int getIsMsGet() {
            return isMsGet;
        }

        public void setIsMsGet(int isMsGet) {
            this.isMsGet = isMsGet;
        }

        public int getPublishNum() {
            return publishNum;
        }

        public void setPublishNum(int publishNum) {
            this.publishNum = publishNum;
        }

        public float getSubtractMoney() {
            return subtractMoney;
        }

        public void setSubtractMoney(float subtractMoney) {
            this.subtractMoney = subtractMoney;
        }

        public int getIsCoupon() {
            return isCoupon;
        }

        public void setIsCoupon(int isCoupon) {
            this.isCoupon = isCoupon;
        }

        public int getCanGetNum() {
            return canGetNum;
        }

        public void setCanGetNum(int canGetNum) {
            this.canGetNum = canGetNum;
        }

        public int getFitProductType() {
            return fitProductType;
        }

        public void setFitProductType(int fitProductType) {
            this.fitProductType = fitProductType;
        }

        public String getUseStartTime() {
            return useStartTime;
        }

        public void setUseStartTime(String useStartTime) {
            this.useStartTime = useStartTime;
        }

        public String getDetailInfo() {
            return detailInfo;
        }

        public void setDetailInfo(String detailInfo) {
            this.detailInfo = detailInfo;
        }

        public int getIsMutex() {
            return isMutex;
        }

        public void setIsMutex(int isMutex) {
            this.isMutex = isMutex;
        }

        /**
         * Returns the primitive couponID, which reads 0 when never set, so a 0 ID cannot be told
         * apart from a missing one.
         */
        public int getCouponID() {
            return couponID;
        }

        public void setCouponID(int couponID) {
            this.couponID = couponID;
        }

        public String getDayLabel() {
            return dayLabel;
        }

        public void setDayLabel(String dayLabel) {
            this.dayLabel = dayLabel;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public int getBeforeWarnDay() {
            return beforeWarnDay;
        }

        public void setBeforeWarnDay(int beforeWarnDay) {
            this.beforeWarnDay = beforeWarnDay;
        }

        public int getIsFitWs() {
            return isFitWs;
        }

        public void setIsFitWs(int isFitWs) {
            this.isFitWs = isFitWs;
        }

        public float getFullMoney() {
            return fullMoney;
        }

        public void setFullMoney(float fullMoney) {
            this.fullMoney = fullMoney;
        }

        public int getIsWsGet() {
            return isWsGet;
        }

        public void setIsWsGet(int isWsGet) {
            this.isWsGet = isWsGet;
        }

        public int getIsFitMs() {
            return isFitMs;
        }

        public void setIsFitMs(int isFitMs) {
            this.isFitMs = isFitMs;
        }

        public String getTimeLabel() {
            return timeLabel;
        }

        public void setTimeLabel(String timeLabel) {
            this.timeLabel = timeLabel;
        }

        /**
         * useDay is a String, so any numeric use needs parsing and handling of null.
         */
        public String getUseDay() {
            return useDay;
        }

        public void setUseDay(String useDay) {
            this.useDay = useDay;
        }
    }
}
