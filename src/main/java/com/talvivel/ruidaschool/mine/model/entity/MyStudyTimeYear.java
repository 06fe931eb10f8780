/*
 * Response holding a list of study-time entries. Each entry pairs a studyTime string with three
 * integer counts named live, qz and video.
 */
package com.talvivel.ruidaschool.mine.model.entity;

import java.util.List;

public class MyStudyTimeYear {
    private int code;
    private String msg;
    /**
     * This is null if nothing sets it. The getter returns this same list, not a copy.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String studyTime;
        private int liveStudyTime;
        private int qzStudyTime;
        private int videoStudyTime;

        public String getStudyTime() {
            return studyTime;
        }

        public int getLiveStudyTime() {
            return liveStudyTime;
        }

        public int getQzStudyTime() {
            return qzStudyTime;
        }

        public int getVideoStudyTime() {
            return videoStudyTime;
        }
    }
}
