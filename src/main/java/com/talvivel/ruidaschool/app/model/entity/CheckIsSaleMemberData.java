/*
 * Carries DataRouter's id 56 reply, whose result is a single boolean, read through isResult.
 */
package com.talvivel.ruidaschool.app.model.entity;

public class CheckIsSaleMemberData {
    private int code;
    private String msg;
    private boolean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isResult() {
        return result;
    }
}
