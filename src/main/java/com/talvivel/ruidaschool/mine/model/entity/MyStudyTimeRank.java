/*
 * Response for the user's study-time ranking: a code, a message and one result with an average
 * time, a month string and a defeatScale string.
 */
package com.talvivel.ruidaschool.mine.model.entity;

public class MyStudyTimeRank {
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
        private int averageStudyTime;
        private String studyMonth;
        /**
         * This is text rather than a number, so any formatting in it is returned exactly as
         * received.
         */
        private String defeatScale;

        public int getAverageStudyTime() {
            return averageStudyTime;
        }

        public String getStudyMonth() {
            return studyMonth;
        }

        public String getDefeatScale() {
            return defeatScale;
        }
    }
}
