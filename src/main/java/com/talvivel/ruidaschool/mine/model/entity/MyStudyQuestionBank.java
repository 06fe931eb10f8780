/*
 * Response for the user's question-practice statistics: a code, a message and one result with
 * counts and a score rate. Every field has only a getter, so no code in this class sets any value.
 */
package com.talvivel.ruidaschool.mine.model.entity;

public class MyStudyQuestionBank {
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
        private int doQuesTotal;
        /**
         * This is kept as text rather than a number, so callers must parse it before doing
         * arithmetic.
         */
        private String scoreRate;
        private int doQuesTimes;
        private int doQuesDay;

        public int getDoQuesTotal() {
            return doQuesTotal;
        }

        public String getScoreRate() {
            return scoreRate;
        }

        public int getDoQuesTimes() {
            return doQuesTimes;
        }

        public int getDoQuesDay() {
            return doQuesDay;
        }
    }
}
