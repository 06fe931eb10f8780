/*
 * Response carrying only a status code and a message, with no result payload.
 */
package com.talvivel.ruidaschool.mine.model.entity;

public class SendEmailBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
