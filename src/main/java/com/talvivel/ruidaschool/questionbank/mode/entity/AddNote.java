/*
 * Holds the outcome of a collect, note or feedback call as a numeric code, a message and a string
 * result, all exposed through getters only.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

/**
 * 收藏、笔记、反馈等操作的结果
 */
public class AddNote {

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
