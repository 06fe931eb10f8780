/*
 * Holds a status code, a message and a Result with a group name and two rank values.
 */
package com.talvivel.ruidaschool.study.model.entity;

public class PayedCourseRankInfo {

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

        private String groupName;
        /**
         * Both ranks are Strings, not numbers, so comparing or sorting them as text orders "10"
         * before "9"; parse first if a numeric order is needed.
         */
        private String timeRank;
        private String learnRateRank;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getTimeRank() {
            return timeRank;
        }

        public void setTimeRank(String timeRank) {
            this.timeRank = timeRank;
        }

        public String getLearnRateRank() {
            return learnRateRank;
        }

        public void setLearnRateRank(String learnRateRank) {
            this.learnRateRank = learnRateRank;
        }
    }
}
