/*
 * Response envelope with the wrong-question counts for a day, a week and in total.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

/**
 * 旧版错题本的错题数量
 */
public class QuestionErrorNumBean {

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
         * All three counts arrive as Strings, so they need parsing before any arithmetic or
         * comparison; a null or non-numeric value would make Integer.parseInt throw.
         */
        private String dayCount;
        private String weekCount;
        private String totalCount;

        public String getDayCount() {
            return dayCount;
        }

        public String getWeekCount() {
            return weekCount;
        }

        public String getTotalCount() {
            return totalCount;
        }
    }
}
