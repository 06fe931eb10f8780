/*
 * Holds a code, a message and a list of records that reuses the QuesRecord type nested in
 * QuesRecordData, so both responses share one record shape.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 可继续作答的记录 [83]
 */
public class QuesContinueRecordData {

    private int code;
    private String msg;
    private List<QuesRecordData.QuesRecord> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<QuesRecordData.QuesRecord> getResult() {
        return result;
    }
}
