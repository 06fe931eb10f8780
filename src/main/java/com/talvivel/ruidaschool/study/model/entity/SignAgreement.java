package com.talvivel.ruidaschool.study.model.entity;

public class SignAgreement {

    /**
     * Status holder whose result is a single String rather than a nested object.
     */
    private int code;
    private String msg;
    /**
     * Null until set, so callers comparing it should handle null.
     */
    private String result;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
