package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;

/**
 * Answer of the activity reservation and its reminder switch: result tells whether the reservation is on.
 */
public class ActivityReserve implements Serializable {
    private int code;
    private String msg;
    private boolean result;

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

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
