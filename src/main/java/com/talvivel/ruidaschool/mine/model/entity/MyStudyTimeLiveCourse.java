/*
 * Holds a response made of code, msg and a list of ResultBean rows, each with rank, name, month,
 * count and rate values for one live course. The outer class and ResultBean both implement
 * Serializable, and every field is a String, an int or a list of ResultBean, so a whole instance
 * can go through Java serialization. There is no logic beyond getters and setters.
 */
package com.talvivel.ruidaschool.mine.model.entity;

import java.io.Serializable;
import java.util.List;

public class MyStudyTimeLiveCourse implements Serializable {


    private int code;
    private String msg;
    /**
     * Stays null until setResult is called, so callers must check it before iterating.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Ranks and rates are kept as Strings, so any arithmetic on them needs parsing first. liveCou
     * and lookLiveReplayCou are primitive ints, so an unset count reads as 0, which looks the same
     * as a real zero.
     */
    public static class ResultBean implements Serializable {

        private String groupRank;
        private String courseRank;
        private String liveCourseName;
        private String studyMonth;
        private int liveCou;
        private int lookLiveReplayCou;
        private String toLiveRate;
        private String toStudyRate;
        private String liveCourseid;

        public String getToStudyRate() {
            return toStudyRate;
        }

        public void setToStudyRate(String toStudyRate) {
            this.toStudyRate = toStudyRate;
        }

        public String getGroupRank() {
            return groupRank;
        }

        public void setGroupRank(String groupRank) {
            this.groupRank = groupRank;
        }

        public String getCourseRank() {
            return courseRank;
        }

        public void setCourseRank(String courseRank) {
            this.courseRank = courseRank;
        }

        public String getLiveCourseName() {
            return liveCourseName;
        }

        public void setLiveCourseName(String liveCourseName) {
            this.liveCourseName = liveCourseName;
        }

        public String getStudyMonth() {
            return studyMonth;
        }

        public void setStudyMonth(String studyMonth) {
            this.studyMonth = studyMonth;
        }

        public int getLiveCou() {
            return liveCou;
        }

        public void setLiveCou(int liveCou) {
            this.liveCou = liveCou;
        }

        public int getLookLiveReplayCou() {
            return lookLiveReplayCou;
        }

        public void setLookLiveReplayCou(int lookLiveReplayCou) {
            this.lookLiveReplayCou = lookLiveReplayCou;
        }

        public String getToLiveRate() {
            return toLiveRate;
        }

        public void setToLiveRate(String toLiveRate) {
            this.toLiveRate = toLiveRate;
        }

        public String getLiveCourseid() {
            return liveCourseid;
        }

        public void setLiveCourseid(String liveCourseid) {
            this.liveCourseid = liveCourseid;
        }
    }
}
