/*
 * Carries only a status code and a message; no result body is read.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

/**
 * 暂存试卷结果 [86]
 */
public class SaveTempPaperInfo {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
