/*
 * Holds a response whose result is a single float alongside an int code and a message; result
 * reads 0.0 when unset.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

/**
 * AI 组卷预测分 [9]
 */
public class ObjectiveAIPaperScoreGuessData {

    private int code;
    private String msg;
    private float result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public float getResult() {
        return result;
    }
}
