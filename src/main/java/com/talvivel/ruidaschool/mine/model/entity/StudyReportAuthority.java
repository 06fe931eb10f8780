/*
 * Response whose result is a single boolean, read through isResult; it is false when no value is
 * set.
 */
package com.talvivel.ruidaschool.mine.model.entity;

public class StudyReportAuthority {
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
