/*
 * Holds one response of objective-question records: a status code, a message and a list of
 * ResultDTO rows. Each row mixes fields that describe a record (scores, counts, names, IDs,
 * creation time) with client-side fields: an isLocal flag, a QuestionLocalCacheBean, an isSeeAnaly
 * text and a showTime flag. Callers read code and msg first, then walk result. Every accessor is a
 * plain get or set, and nothing validates or links the fields.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;

import java.util.List;

public class ObjectiveRecordData {
    /**
     * Integer, not int, so a missing value stays null, and unboxing it straight into an int throws
     * NullPointerException.
     */
    private Integer code;
    private String msg;
    /**
     * Stays null until setResult is called, so callers should check it before iterating.
     */
    private List<ResultDTO> result;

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

    public List<ResultDTO> getResult() {
        return result;
    }

    public void setResult(List<ResultDTO> result) {
        this.result = result;
    }

    /**
     * One record row. totalScore and lastScore are held as strings, so any arithmetic on them
     * needs parsing first.
     */
    public static class ResultDTO {

        private String totalScore;
        private Integer quesTotal;
        private Integer row;
        private String objectiveName;
        private String createTime;
        private String lastScore;
        private String hard;
        private String paperViewID;
        private String userID;
        private String paperName;
        private Integer quesRecordID;

        /**
         * Primitive int, so it reads 0 until setIsLocal is called. It is set apart from
         * localCacheBean, and nothing here keeps the two in step.
         */
        private int isLocal;
        private QuestionLocalCacheBean localCacheBean;
        /**
         * Held as a String rather than a boolean, so callers compare its text.
         */
        private String isSeeAnaly;

        public String getIsSeeAnaly() {
            return isSeeAnaly;
        }

        public void setIsSeeAnaly(String isSeeAnaly) {
            this.isSeeAnaly = isSeeAnaly;
        }

        public QuestionLocalCacheBean getLocalCacheBean() {
            return localCacheBean;
        }

        public void setLocalCacheBean(QuestionLocalCacheBean localCacheBean) {
            this.localCacheBean = localCacheBean;
        }

        public int getIsLocal() {
            return isLocal;
        }

        public void setIsLocal(int isLocal) {
            this.isLocal = isLocal;
        }

        public boolean isShowTime() {
            return showTime;
        }

        public void setShowTime(boolean showTime) {
            this.showTime = showTime;
        }

        /**
         * Declared below its accessors but still initialised with the object, so isShowTime
         * returns false until setShowTime(true) is called.
         */
        private boolean showTime = false;

        public Integer getQuesRecordID() {
            return quesRecordID;
        }

        public void setQuesRecordID(Integer quesRecordID) {
            this.quesRecordID = quesRecordID;
        }

        public String getLastScore() {
            return lastScore;
        }

        public void setLastScore(String lastScore) {
            this.lastScore = lastScore;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPaperName() {
            return paperName;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }

        /**
         * Integer like row and quesRecordID, so each can be null, while isLocal below cannot.
         */
        public Integer getQuesTotal() {
            return quesTotal;
        }

        public void setQuesTotal(Integer quesTotal) {
            this.quesTotal = quesTotal;
        }

        public Integer getRow() {
            return row;
        }

        public void setRow(Integer row) {
            this.row = row;
        }

        public String getHard() {
            return hard;
        }

        public void setHard(String hard) {
            this.hard = hard;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public String getObjectiveName() {
            return objectiveName;
        }

        public void setObjectiveName(String objectiveName) {
            this.objectiveName = objectiveName;
        }

        public String getPaperViewID() {
            return paperViewID;
        }

        public void setPaperViewID(String paperViewID) {
            this.paperViewID = paperViewID;
        }
    }
}
