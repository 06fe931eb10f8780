/*
 * Carries a status code, a message and a ResultBean holding userScore and paperScoreID as ints,
 * read through getters only.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

/**
 * 交卷结果 [85]
 */
public class SavePaperInfo {

    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * An int, so a fractional score cannot be represented here.
         */
        private int userScore;
        private int paperScoreID;

        public int getUserScore() {
            return userScore;
        }

        public int getPaperScoreID() {
            return paperScoreID;
        }
    }
}
