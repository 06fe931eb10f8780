/*
 * Holds homework grouped by start date: a list of results, each a date string with a list of
 * Homework items. Homework is nested directly in the outer class rather than inside Result, and
 * besides its descriptive fields it carries a HomeworkLocalCache reference set through
 * setCacheBean. Getters return the stored references, so lists and the cache object are shared,
 * not copied.
 */
package com.talvivel.ruidaschool.study.model.entity;

import com.talvivel.ruidaschool.study.database.HomeworkLocalCache;
import java.util.List;

public class HomeworkListInfo {

    private int code;
    private String msg;
    private List<Result> result;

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

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * One date group, where zuoyeList holds the homework for startDate and may be null or empty.
     */
    public static class Result {

        /**
         * Kept as text, and no grouping or sorting by it is done in this class.
         */
        private String startDate;
        private List<Homework> zuoyeList;

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public List<Homework> getZuoyeList() {
            return zuoyeList;
        }

        public void setZuoyeList(List<Homework> zuoyeList) {
            this.zuoyeList = zuoyeList;
        }
    }

    /**
     * Declared beside Result rather than inside it, so it is named HomeworkListInfo.Homework and
     * can be used without a Result.
     */
    public static class Homework {

        private Integer id;
        private String name;
        private Integer type;
        /**
         * A String, while type above is an Integer, and the code enforces no link between the two
         * fields.
         */
        private String answerType;
        private String subjectName;
        private String iconUrl;
        /**
         * Stored as text, and no date parsing or validation happens here.
         */
        private String zuoyeDate;
        private String startTime;
        private String endTime;
        private String content;
        /**
         * questionNum, questionScore, userScore and paperScoreID are boxed and may be null, and
         * unboxing any of them without a check throws NullPointerException.
         */
        private Integer questionNum;
        private Integer questionScore;
        private Integer userScore;
        private Integer paperScoreID;
        /**
         * A boxed Boolean with three states: true, false, and null when unset. Using it in an if
         * statement without a null check throws NullPointerException.
         */
        private Boolean listStauts;
        /**
         * A primitive int, so it defaults to 0 and cannot tell an unset value from an actual 0.
         */
        private int analysisTime;
        /**
         * A HomeworkLocalCache from the database package, and the setter stores the given
         * reference, so later changes to that object show through getCacheBean().
         */
        private HomeworkLocalCache cacheBean;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getAnswerType() {
            return answerType;
        }

        public void setAnswerType(String answerType) {
            this.answerType = answerType;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getZuoyeDate() {
            return zuoyeDate;
        }

        public void setZuoyeDate(String zuoyeDate) {
            this.zuoyeDate = zuoyeDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Integer getQuestionNum() {
            return questionNum;
        }

        public void setQuestionNum(Integer questionNum) {
            this.questionNum = questionNum;
        }

        public Integer getQuestionScore() {
            return questionScore;
        }

        public void setQuestionScore(Integer questionScore) {
            this.questionScore = questionScore;
        }

        public Integer getUserScore() {
            return userScore;
        }

        public void setUserScore(Integer userScore) {
            this.userScore = userScore;
        }

        public Integer getPaperScoreID() {
            return paperScoreID;
        }

        public void setPaperScoreID(Integer paperScoreID) {
            this.paperScoreID = paperScoreID;
        }

        /**
         * Returns the boxed value, which may be null.
         */
        public Boolean getListStauts() {
            return listStauts;
        }

        public void setListStauts(Boolean listStauts) {
            this.listStauts = listStauts;
        }

        /**
         * Returns 0 when never set.
         */
        public int getAnalysisTime() {
            return analysisTime;
        }

        public void setAnalysisTime(int analysisTime) {
            this.analysisTime = analysisTime;
        }

        public HomeworkLocalCache getCacheBean() {
            return cacheBean;
        }

        public void setCacheBean(HomeworkLocalCache cacheBean) {
            this.cacheBean = cacheBean;
        }
    }
}
