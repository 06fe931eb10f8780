/*
 * Code and message reply parsed for phone rebinding and both password changes.
 */
package com.talvivel.ruidaschool.login.model.entity;

public class ForgetPassword {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
