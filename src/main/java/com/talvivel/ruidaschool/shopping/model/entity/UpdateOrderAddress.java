/*
 * Carries code, msg and a nested Result of six order amounts, each a string, so the amounts can be
 * shown as given but any arithmetic needs parsing first.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;

/**
 * The answer of the cart's and the order's address/coupon changes: the order's amounts afresh.
 */
public class UpdateOrderAddress implements Serializable {
    private int code;
    private String msg;
    /**
     * Null until set, so check it before reading any amount.
     */
    private Result result;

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

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result implements Serializable {
        /**
         * The six amounts are set one by one, and nothing here ties them together; afterAmount is
         * not computed from totalAmount, freightAmount and the three reductions, so with total
         * "100", freight "10" and coupon "5" it still holds only what was set.
         */
        private String totalAmount;
        private String freightAmount;
        private String subtractAmount;
        private String couponAmount;
        private String discountsAmount;
        /**
         * Null when unset, so a display needs a fallback rather than printing null.
         */
        private String afterAmount;

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getFreightAmount() {
            return freightAmount;
        }

        public void setFreightAmount(String freightAmount) {
            this.freightAmount = freightAmount;
        }

        public String getSubtractAmount() {
            return subtractAmount;
        }

        public void setSubtractAmount(String subtractAmount) {
            this.subtractAmount = subtractAmount;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public String getDiscountsAmount() {
            return discountsAmount;
        }

        public void setDiscountsAmount(String discountsAmount) {
            this.discountsAmount = discountsAmount;
        }

        public String getAfterAmount() {
            return afterAmount;
        }

        public void setAfterAmount(String afterAmount) {
            this.afterAmount = afterAmount;
        }
    }
}
