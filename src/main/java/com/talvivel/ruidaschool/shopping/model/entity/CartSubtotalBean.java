/*
 * Holds one cart-subtotal answer: code, message and a Result with three amounts kept as strings.
 * Nothing here parses or checks them.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;

/**
 * The cart subtotal shown on the products-usable-with-a-coupon page.
 */
public class CartSubtotalBean implements Serializable {
    private int code;
    private String msg;
    /**
     * Null when the answer carries no result object; chaining getters on it would then throw
     * NullPointerException.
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

    /**
     * Serializable too, so serializing the outer bean does not fail on this nested object.
     */
    public static class Result implements Serializable {
        /**
         * The amounts are the server's text; convert them before comparing or adding, and expect
         * null when a key is missing.
         */
        private String totalAmount;
        private String difference;
        private String subtractMoney;

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getDifference() {
            return difference;
        }

        public void setDifference(String difference) {
            this.difference = difference;
        }

        public String getSubtractMoney() {
            return subtractMoney;
        }

        public void setSubtractMoney(String subtractMoney) {
            this.subtractMoney = subtractMoney;
        }
    }
}
