/*
 * Response for exam-paper statistics: one result combining submitCou, average score and score
 * rate, surpassNum, paperRank and a month string.
 */
package com.talvivel.ruidaschool.mine.model.entity;

public class PaperScoreRate {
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
        private int submitCou;
        /**
         * averageScoreRate, averageScore and surpassNum are strings, so they need parsing before
         * any comparison; submitCou and paperRank are ints.
         */
        private String averageScoreRate;
        private String averageScore;
        private String surpassNum;
        /**
         * As a primitive int this defaults to 0 when absent, so a missing rank cannot be told
         * apart from a real 0.
         */
        private int paperRank;
        private String studyMonth;

        public int getSubmitCou() {
            return submitCou;
        }

        public String getAverageScoreRate() {
            return averageScoreRate;
        }

        public String getAverageScore() {
            return averageScore;
        }

        public String getSurpassNum() {
            return surpassNum;
        }

        public int getPaperRank() {
            return paperRank;
        }

        public String getStudyMonth() {
            return studyMonth;
        }
    }
}
