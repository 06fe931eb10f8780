/*
 * Reply to the SMS-code request; code is a string here, unlike the int code of ForgetPassword.
 */
package com.talvivel.ruidaschool.login.model.entity;

public class SendLoginMessageData {
    private String code;
    private String msg;
    private String codeVerify;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCodeVerify() {
        return codeVerify;
    }
}
