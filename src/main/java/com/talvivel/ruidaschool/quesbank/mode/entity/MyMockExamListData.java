/*
 * Holds a response made of a numeric code, a message and a list of mock-exam entries, each with
 * its own list of paper parts. All members are plain fields with get/set pairs, and nothing is
 * computed or checked. Wrapper types such as Integer stay null when never set, while the primitive
 * isActive and quesViewType fields default to 0.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

public class MyMockExamListData {

    /**
     * An Integer rather than an int, so an absent code is null. Unboxing a null code into an int
     * throws NullPointerException.
     */
    private Integer code;
    private String msg;
    private List<Result> result;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * One mock-exam entry. Its getters return the stored values directly and fill in no defaults
     * for missing ones.
     */
    public static class Result {

        private String activityContent;
        /**
         * A primitive int, so it reads 0 rather than null when no value was set, unlike the
         * Integer fields around it.
         */
        private int isActive;
        private String reportID;
        private Integer contestTimeLimit;
        /**
         * totalScore and paperScore are kept as strings, so any arithmetic on them needs parsing
         * first.
         */
        private String totalScore;
        private Integer quesNum;
        private String paperScore;
        /**
         * Start and end times are strings. Nothing here parses them or checks that the start comes
         * before the end.
         */
        private String contestEndTime;
        private String contestStartTime;
        /**
         * Like the other Integer fields, it is null when absent, and unboxing it into an int then
         * throws NullPointerException.
         */
        private Integer paperViewID;
        private String paperViewName;
        private Integer paperYear;
        private Integer status;
        /**
         * Returned as stored, so it is null rather than an empty list when never set.
         */
        private List<PartList> partList;

        public String getActivityContent() {
            return activityContent;
        }

        public void setActivityContent(String activityContent) {
            this.activityContent = activityContent;
        }

        public int getIsActive() {
            return isActive;
        }

        public void setIsActive(int isActive) {
            this.isActive = isActive;
        }

        public String getReportID() {
            return reportID;
        }

        public void setReportID(String reportID) {
            this.reportID = reportID;
        }

        public Integer getContestTimeLimit() {
            return contestTimeLimit;
        }

        public void setContestTimeLimit(Integer contestTimeLimit) {
            this.contestTimeLimit = contestTimeLimit;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public Integer getQuesNum() {
            return quesNum;
        }

        public void setQuesNum(Integer quesNum) {
            this.quesNum = quesNum;
        }

        public List<PartList> getPartList() {
            return partList;
        }

        public void setPartList(List<PartList> partList) {
            this.partList = partList;
        }

        public String getPaperScore() {
            return paperScore;
        }

        public void setPaperScore(String paperScore) {
            this.paperScore = paperScore;
        }

        public String getContestEndTime() {
            return contestEndTime;
        }

        public void setContestEndTime(String contestEndTime) {
            this.contestEndTime = contestEndTime;
        }

        public String getContestStartTime() {
            return contestStartTime;
        }

        public void setContestStartTime(String contestStartTime) {
            this.contestStartTime = contestStartTime;
        }

        public Integer getPaperViewID() {
            return paperViewID;
        }

        public void setPaperViewID(Integer paperViewID) {
            this.paperViewID = paperViewID;
        }

        public String getPaperViewName() {
            return paperViewName;
        }

        public void setPaperViewName(String paperViewName) {
            this.paperViewName = paperViewName;
        }

        public Integer getPaperYear() {
            return paperYear;
        }

        public void setPaperYear(Integer paperYear) {
            this.paperYear = paperYear;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        /**
         * One section of a paper: its question count, its score as text and a type value.
         */
        public static class PartList {

            private Integer partQuesNum;
            private String partQuesScore;
            /**
             * Exposed only through getPartType and setPartType. Code that refers to the field by
             * name must use quesViewType.
             */
            private int quesViewType;

            public Integer getPartQuesNum() {
                return partQuesNum;
            }

            public void setPartQuesNum(Integer partQuesNum) {
                this.partQuesNum = partQuesNum;
            }

            public String getPartQuesScore() {
                return partQuesScore;
            }

            public void setPartQuesScore(String partQuesScore) {
                this.partQuesScore = partQuesScore;
            }

            public int getPartType() {
                return quesViewType;
            }

            public void setPartType(int quesViewType) {
                this.quesViewType = quesViewType;
            }
        }
    }
}
