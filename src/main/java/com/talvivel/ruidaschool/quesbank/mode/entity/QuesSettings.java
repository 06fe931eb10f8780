/*
 * Carries a status code, a message and one Result of practice preferences. Difficulty, question
 * type, range and count are int codes, and the year label is a string. Only getters exist, so
 * fields stay 0 or null unless filled from outside.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

/**
 * 练习偏好设置 [79]
 */
public class QuesSettings {

    private int code;
    private String msg;
    private Result result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private int questionDifficulty;
        private int questionType;
        private int questionRange;
        private int questionCount;
        /**
         * The only preference kept as a String rather than an int code.
         */
        private String yearLabel;

        public int getQuestionDifficulty() {
            return questionDifficulty;
        }

        public int getQuestionType() {
            return questionType;
        }

        public int getQuestionRange() {
            return questionRange;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public String getYearLabel() {
            return yearLabel;
        }
    }
}
