/*
 * Models the refund view of one order item as an envelope of code, msg and a ResultBean holding
 * seventeen fields. Every one of those fields is a string except num, amounts included, so nothing
 * here parses, totals or compares them. The nested class is static and Serializable so the whole
 * object serializes together.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;

/**
 * One order item's refund application (what can be refunded, and the application made).
 */
public class RefundApplyInfo implements Serializable {
    private int code;
    private String msg;
    /**
     * Null until set, so check it before reading any refund detail, since they all live inside it.
     */
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        /**
         * Status is text, so checks must compare strings rather than numbers.
         */
        private String payStatus;
        /**
         * Held as a string rather than a boolean, so tests compare text; call equals on the
         * expected constant rather than on this value, because it may be null.
         */
        private String isRefund;
        private String customerID;
        private String yewu;
        private String region;
        private String productName;
        private String secondTitle;
        private String productImg;
        /**
         * price and realPrice are separate strings, and no code here derives one from the other or
         * checks realPrice against price.
         */
        private String price;
        private String realPrice;
        /**
         * Defaults to 0 when unset, which cannot be told apart from a real count of zero.
         */
        private int num;
        /**
         * Not computed from price and num: for price "10" and num 2 it holds whatever was set, not
         * necessarily "20".
         */
        private String totalAmount;
        private String productFare;
        private String stepRemark;
        private String refundReason;
        /**
         * The refund amount is text too, and nothing here checks it against totalAmount, so any
         * limit must be enforced by the caller.
         */
        private String refundMoney;
        private String remark;

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public String getIsRefund() {
            return isRefund;
        }

        public void setIsRefund(String isRefund) {
            this.isRefund = isRefund;
        }

        public String getCustomerID() {
            return customerID;
        }

        public void setCustomerID(String customerID) {
            this.customerID = customerID;
        }

        public String getYewu() {
            return yewu;
        }

        public void setYewu(String yewu) {
            this.yewu = yewu;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getSecondTitle() {
            return secondTitle;
        }

        public void setSecondTitle(String secondTitle) {
            this.secondTitle = secondTitle;
        }

        public String getProductImg() {
            return productImg;
        }

        public void setProductImg(String productImg) {
            this.productImg = productImg;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(String realPrice) {
            this.realPrice = realPrice;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getProductFare() {
            return productFare;
        }

        public void setProductFare(String productFare) {
            this.productFare = productFare;
        }

        public String getStepRemark() {
            return stepRemark;
        }

        public void setStepRemark(String stepRemark) {
            this.stepRemark = stepRemark;
        }

        public String getRefundReason() {
            return refundReason;
        }

        public void setRefundReason(String refundReason) {
            this.refundReason = refundReason;
        }

        public String getRefundMoney() {
            return refundMoney;
        }

        public void setRefundMoney(String refundMoney) {
            this.refundMoney = refundMoney;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
