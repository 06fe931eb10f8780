/*
 * Response envelope whose String result is read as a record id.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

/**
 * 旧版交卷结果，result 为做题记录 id
 */
public class SavePaperBean {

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
