package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;

/**
 * Answer of registering a third-party order: result tells whether a course was opened by it.
 */
public class OrderRegisterSuccess implements Serializable {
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

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
