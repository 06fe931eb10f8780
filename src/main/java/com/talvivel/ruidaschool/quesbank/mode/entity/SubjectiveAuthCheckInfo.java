/*
 * Carries a status code, a message and a boolean result read through isResult, which is false
 * until the field is filled.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

/**
 * 主观题权限 [16]
 */
public class SubjectiveAuthCheckInfo {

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
