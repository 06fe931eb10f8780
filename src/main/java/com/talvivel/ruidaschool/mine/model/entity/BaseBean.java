/*
 * Generic reply with an int code, a message and a result kept as a plain string, for calls whose
 * payload needs no type of its own.
 */
package com.talvivel.ruidaschool.mine.model.entity;

public class BaseBean {
    private int code;
    private String msg;
    private String result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }
}
