/*
 * Holds the int code, message and token fields of a one-key phone login reply.
 */
package com.talvivel.ruidaschool.login.model.entity;

public class PhoneOneKeyLogin {
    private int code;
    private String msg;
    private String token;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
