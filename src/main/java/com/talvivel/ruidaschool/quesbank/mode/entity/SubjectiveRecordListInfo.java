/*
 * Holds a response made of an integer code, a message and a list of ResultBean records, each
 * carrying record fields as plain values plus an optional QuestionLocalCacheBean. Nothing here is
 * parsed, checked or derived, so each getter hands back exactly the value last set, or 0 or null
 * before any setter runs. Both classes implement Serializable without a serialVersionUID, so the
 * JVM computes one from the class shape, and adding, removing or retyping a field makes previously
 * serialized instances fail to load.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;

import java.io.Serializable;
import java.util.List;

public class SubjectiveRecordListInfo implements Serializable {

    private int code;
    private String msg;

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

    /**
     * Null until setResult is called; getResult returns this same list reference, so changes made
     * through it are seen by every holder of this object.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static, so instances are created and deserialized without an enclosing
     * SubjectiveRecordListInfo.
     */
    public static class ResultBean implements Serializable{

        private int isLocal;
        private int quesRecordID;
        private int centerID;
        /**
         * quesCount and quesTotal are stored independently; nothing here keeps them consistent
         * with each other.
         */
        private int quesCount;
        private int paperViewID;
        /**
         * Scores, the creation time and quesTotal are kept as strings exactly as given; callers
         * that compare or add them must parse them and handle null themselves.
         */
        private String totalScore;
        private String lastScore;
        private String createTime;
        private String paperName;
        private String quesTotal;
        private int row;
        private int vip;
        private String objectiveName;
        /**
         * Serializing a ResultBean throws NotSerializableException if this field holds a non-null
         * object whose class is not Serializable; a null value serializes without error.
         */
        private QuestionLocalCacheBean localCacheBean;

        public QuestionLocalCacheBean getLocalCacheBean() {
            return localCacheBean;
        }

        public void setLocalCacheBean(QuestionLocalCacheBean localCacheBean) {
            this.localCacheBean = localCacheBean;
        }

        public int getQuesRecordID() {
            return quesRecordID;
        }

        public void setQuesRecordID(int quesRecordID) {
            this.quesRecordID = quesRecordID;
        }

        public int getCenterID() {
            return centerID;
        }

        public void setCenterID(int centerID) {
            this.centerID = centerID;
        }

        public int getQuesCount() {
            return quesCount;
        }

        public void setQuesCount(int quesCount) {
            this.quesCount = quesCount;
        }

        public int getPaperViewID() {
            return paperViewID;
        }

        public void setPaperViewID(int paperViewID) {
            this.paperViewID = paperViewID;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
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

        public String getQuesTotal() {
            return quesTotal;
        }

        public void setQuesTotal(String quesTotal) {
            this.quesTotal = quesTotal;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public String getObjectiveName() {
            return objectiveName;
        }

        public void setObjectiveName(String objectiveName) {
            this.objectiveName = objectiveName;
        }

        public int getIsLocal() {
            return isLocal;
        }

        public void setIsLocal(int isLocal) {
            this.isLocal = isLocal;
        }
    }
}
