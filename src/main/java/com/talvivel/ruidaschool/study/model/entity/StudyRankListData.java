/*
 * Holds a status code, a message and a Result with two parts: the current user's entry (MyRank)
 * and a list of ranked entries (Top100Rank). Both entry types carry the same rank, time and
 * completion fields, and only the list entries add nickName. Nothing here fills, sorts or trims
 * the data.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.util.List;

public class StudyRankListData {

    private int code;
    private String msg;
    private Result result;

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

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {

        private MyRank myRank;
        /**
         * No size limit is enforced here; the list holds however many entries were set, in the
         * order given.
         */
        private List<Top100Rank> top100Rank;

        public MyRank getMyRank() {
            return myRank;
        }

        public void setMyRank(MyRank myRank) {
            this.myRank = myRank;
        }

        public List<Top100Rank> getTop100Rank() {
            return top100Rank;
        }

        public void setTop100Rank(List<Top100Rank> top100Rank) {
            this.top100Rank = top100Rank;
        }

        /**
         * The current user's entry, with no nickName. Every numeric field is a boxed Integer, so
         * an unset rank or effectSumTime is null rather than 0.
         */
        public static class MyRank {

            private String iconUrl;
            private Integer rank;
            private Integer effectSumTime;
            /**
             * Kept as a String, so any percentage sign or decimal is left as given and must be
             * parsed before any arithmetic.
             */
            private String courseCompletionDegree;

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public Integer getRank() {
                return rank;
            }

            public void setRank(Integer rank) {
                this.rank = rank;
            }

            public Integer getEffectSumTime() {
                return effectSumTime;
            }

            public void setEffectSumTime(Integer effectSumTime) {
                this.effectSumTime = effectSumTime;
            }

            public String getCourseCompletionDegree() {
                return courseCompletionDegree;
            }

            public void setCourseCompletionDegree(String courseCompletionDegree) {
                this.courseCompletionDegree = courseCompletionDegree;
            }
        }

        /**
         * One entry of the ranked list. It has the same fields as MyRank plus nickName, so code
         * that renders both can share logic except for the name.
         */
        public static class Top100Rank {

            private String nickName;
            private String iconUrl;
            /**
             * Stored per entry rather than taken from the list index, so the two may differ;
             * display code should pick one of them on purpose.
             */
            private Integer rank;
            private Integer effectSumTime;
            private String courseCompletionDegree;

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public Integer getRank() {
                return rank;
            }

            public void setRank(Integer rank) {
                this.rank = rank;
            }

            public Integer getEffectSumTime() {
                return effectSumTime;
            }

            public void setEffectSumTime(Integer effectSumTime) {
                this.effectSumTime = effectSumTime;
            }

            public String getCourseCompletionDegree() {
                return courseCompletionDegree;
            }

            public void setCourseCompletionDegree(String courseCompletionDegree) {
                this.courseCompletionDegree = courseCompletionDegree;
            }
        }
    }
}
