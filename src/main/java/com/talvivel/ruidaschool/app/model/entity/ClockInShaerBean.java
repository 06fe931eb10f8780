/*
 * Holds a response with an integer code, a message and one ResultBean of sign-in and study
 * figures; nothing in the class writes these fields, so callers only read them through the
 * getters.
 */
package com.talvivel.ruidaschool.app.model.entity;

public class ClockInShaerBean {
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
        private String iconUrl;
        private String nickName;
        private String nowTime;
        private String signInCount;
        private long studyTimeToday;
        private int learnRateRate;
        private String qzScoreRate;
        /**
         * liveStudy and liveTotal are public and have no getters, so they are read as fields
         * directly; as ints they are 0 when never filled.
         */
        public int liveStudy;
        public int liveTotal;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getNowTime() {
            return nowTime;
        }

        public String getSignInCount() {
            return signInCount;
        }

        public long getStudyTimeToday() {
            return studyTimeToday;
        }

        public int getLearnRateRate() {
            return learnRateRate;
        }

        public String getQzScoreRate() {
            return qzScoreRate;
        }
    }
}
