/*
 * Holds the answer to a pay request: code and message, then a nested Result with an int flag and a
 * string of pay form data. Both levels are Serializable and have getters and setters.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;

/**
 * Answer of asking to pay an order: isPay 1 = already paid (nothing to pay), payFormData = what the pay app takes.
 */
public class CreatePayOrderInfo implements Serializable {
    private int code;
    private String msg;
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
         * An int, so it reads 0 both when the server sends 0 and when the key is missing; the two
         * cases cannot be told apart here.
         */
        private int isPay;
        private String payFormData;

        public int getIsPay() {
            return isPay;
        }

        public void setIsPay(int isPay) {
            this.isPay = isPay;
        }

        public String getPayFormData() {
            return payFormData;
        }

        public void setPayFormData(String payFormData) {
            this.payFormData = payFormData;
        }
    }
}
