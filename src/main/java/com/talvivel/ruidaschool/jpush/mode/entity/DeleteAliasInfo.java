package com.talvivel.ruidaschool.jpush.mode.entity;

public class DeleteAliasInfo {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
