/*
 * Holds a response code and message plus a result kept as a plain String, not a parsed object.
 */
package com.talvivel.ruidaschool.app.model.entity;

public class ReceiveCouponInfo {
    private int code;
    private String msg;
    private String result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }
}
