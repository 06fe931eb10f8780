/*
 * Holds one response listing simulated papers: a status code, a message and a list of ResultDTO
 * rows. Each row carries a paper's view ID and name, picture path, reply and question counts,
 * center, total score, ruidou and objective name. Rows also carry client-side state, a
 * hasLocalCache flag and a QuestionLocalCacheBean, which this class never fills on its own. Every
 * member is a plain get or set pair with no checks.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;

import java.util.List;

public class ObjectiveSimulatePaperData {
    /**
     * Boxed Integer, so a missing code reads as null, and comparing it with == against an int
     * unboxes it and throws NullPointerException.
     */
    private Integer code;
    private String msg;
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
     * One paper row. Most numeric fields are Integer and can be null, while quesRecordID and
     * paperType are int and default to 0.
     */
    public static class ResultDTO {
        private Integer paperViewID;
        private String paperViewName;
        private String picPath;
        /**
         * Text, although quesCount beside it is numeric, so any count taken from it needs parsing.
         */
        private String replyNum;
        private Integer quesCount;
        private Integer paperID;
        private String centerName;
        private Integer centerID;
        private Integer totalScore;
        private Integer ruidou;
        private String objectiveName;

        /**
         * Primitive, so 0 stands for unset, and callers cannot tell a missing value from a real 0.
         */
        private int quesRecordID;
        private int paperType;

        //本地缓存
        private boolean hasLocalCache = false;
        /**
         * Not tied to hasLocalCache by any code here. Setting one leaves the other unchanged, so
         * hasLocalCache can be true while this is null.
         */
        private QuestionLocalCacheBean localCacheBean;

        public boolean isHasLocalCache() {
            return hasLocalCache;
        }

        public void setHasLocalCache(boolean hasLocalCache) {
            this.hasLocalCache = hasLocalCache;
        }

        public QuestionLocalCacheBean getLocalCacheBean() {
            return localCacheBean;
        }

        public void setLocalCacheBean(QuestionLocalCacheBean localCacheBean) {
            this.localCacheBean = localCacheBean;
        }

        public int getPaperType() {
            return paperType;
        }

        public void setPaperType(int paperType) {
            this.paperType = paperType;
        }

        public int getQuesRecordID() {
            return quesRecordID;
        }

        public void setQuesRecordID(int quesRecordID) {
            this.quesRecordID = quesRecordID;
        }

        public Integer getCenterID() {
            return centerID;
        }

        public void setCenterID(Integer centerID) {
            this.centerID = centerID;
        }

        public Integer getQuesCount() {
            return quesCount;
        }

        public void setQuesCount(Integer quesCount) {
            this.quesCount = quesCount;
        }

        /**
         * Integer here, whereas ObjectiveRecordData rows hold paperViewID as a String.
         */
        public Integer getPaperViewID() {
            return paperViewID;
        }

        public void setPaperViewID(Integer paperViewID) {
            this.paperViewID = paperViewID;
        }

        public Integer getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(Integer totalScore) {
            this.totalScore = totalScore;
        }

        public Integer getPaperID() {
            return paperID;
        }

        public void setPaperID(Integer paperID) {
            this.paperID = paperID;
        }

        public String getPaperViewName() {
            return paperViewName;
        }

        public void setPaperViewName(String paperViewName) {
            this.paperViewName = paperViewName;
        }

        public Integer getRuidou() {
            return ruidou;
        }

        public void setRuidou(Integer ruidou) {
            this.ruidou = ruidou;
        }

        public String getObjectiveName() {
            return objectiveName;
        }

        public void setObjectiveName(String objectiveName) {
            this.objectiveName = objectiveName;
        }

        public String getReplyNum() {
            return replyNum;
        }

        public void setReplyNum(String replyNum) {
            this.replyNum = replyNum;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public String getCenterName() {
            return centerName;
        }

        public void setCenterName(String centerName) {
            this.centerName = centerName;
        }
    }
}
