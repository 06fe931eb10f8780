/*
 * Reply to an account logout, carrying only an int status code and a message.
 */
package com.talvivel.ruidaschool.mine.model.entity;

public class AccountLogout {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
