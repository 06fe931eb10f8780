/*
 * Holds a response whose result is a plain list of strings alongside the integer code and message.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class CorrigendumTimeBean {
    private int code;
    private String msg;
    private List<String> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getResult() {
        return result;
    }
}
