package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;

/**
 * Answer of adding a product to the cart: result is the message to show.
 */
public class AddCartBean implements Serializable {
    private int code;
    private String msg;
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
