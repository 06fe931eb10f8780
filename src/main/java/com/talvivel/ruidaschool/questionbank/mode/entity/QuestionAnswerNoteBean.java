/*
 * Models a response envelope made of a status code, a message and a result that wraps a list of
 * answer-record rows. Each row holds server-style fields such as scores, counts, ids, names and a
 * creation time, plus a QuestionLocalCacheBean reference and an isLocal int. Nothing here computes
 * or checks a value: accuracy, counts and scores are stored as given. Any of result, recordList or
 * a row's object fields is null until set, and int fields are 0.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

import com.talvivel.ruidaschool.questionbank.database.QuestionLocalCacheBean;

import java.util.List;

/**
 * This class does not implement Serializable, so writing it with Java object serialization throws
 * NotSerializableException.
 */
public class QuestionAnswerNoteBean {

    private int code;
    private String msg;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Declared static, so it can be created without an enclosing QuestionAnswerNoteBean instance.
     */
    public static class ResultBean {
        /**
         * Null until set; an empty response and a missing list are different states, and callers
         * iterating it must check for null first.
         */
        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<RecordListBean> recordList) {
            this.recordList = recordList;
        }

        /**
         * One answer-record row. The count fields mix types: quesTotal and quesCount are Strings,
         * while quesCorrect is an int. For example, quesCorrect 8 can only be compared with
         * quesTotal "10" after Integer.parseInt.
         */
        public static class RecordListBean {

            private int row; //排序id
            private int quesRecordID;//答题记录ID
            private String paperName;//试卷名
            private int paperType;
            private int quesCorrect;//答对题数量
            private String quesTotal;//总题数
            private int lastScore;//最后成绩
            private String quesCount;//题目数量
            /**
             * Stored exactly as set; this class never derives it from quesCorrect and quesTotal,
             * so it can disagree with them.
             */
            private int accuracy;//正确率
            /**
             * centerID and paperViewID are ints here, while DoQuestionParameter holds both as
             * Strings, so moving values between the two classes needs explicit conversion in each
             * direction.
             */
            private int centerID;//领域ID
            private String createTime;//创建时间
            private int totalScore;//总分
            private int paperID;//整卷ID
            private int siteCourseID;//课程ID
            private String objectiveName;
            /**
             * The getter returns this same reference, not a copy, so changes made through it are
             * visible on this row.
             */
            private QuestionLocalCacheBean questionLocalCacheBean;
            private int paperViewID;//按照篇章显示
            private String quesType;
            /**
             * courseID, viewType and chapterID are Strings although most other ids in the row are
             * ints, so comparing them with int ids needs parsing.
             */
            private String courseID;
            private String viewType;
            private String chapterID;

            /**
             * An int with no meaning fixed in this class; it reads 0 until set.
             */
            private int isLocal;

            public int getIsLocal() {
                return isLocal;
            }

            public void setIsLocal(int isLocal) {
                this.isLocal = isLocal;
            }


            public String getChapterID() {
                return chapterID;
            }

            public void setChapterID(String chapterID) {
                this.chapterID = chapterID;
            }

            public String getQuesCount() {
                return quesCount;
            }

            public void setQuesCount(String quesCount) {
                this.quesCount = quesCount;
            }

            public String getViewType() {
                return viewType;
            }

            public void setViewType(String viewType) {
                this.viewType = viewType;
            }

            public String getCourseID() {
                return courseID;
            }

            public void setCourseID(String courseID) {
                this.courseID = courseID;
            }

            public String getQuesType() {
                return quesType;
            }

            public void setQuesType(String quesType) {
                this.quesType = quesType;
            }

            public int getCenterID() {
                return centerID;
            }

            public void setCenterID(int centerID) {
                this.centerID = centerID;
            }

            public int getPaperType() {
                return paperType;
            }

            public void setPaperType(int paperType) {
                this.paperType = paperType;
            }

            public QuestionLocalCacheBean getQuestionLocalCacheBean() {
                return questionLocalCacheBean;
            }

            public void setQuestionLocalCacheBean(QuestionLocalCacheBean questionLocalCacheBean) {
                this.questionLocalCacheBean = questionLocalCacheBean;
            }

            public String getObjectiveName() {
                return objectiveName;
            }

            public void setObjectiveName(String objectiveName) {
                this.objectiveName = objectiveName;
            }

            public int getTotalScore() {
                return totalScore;
            }

            public void setTotalScore(int totalScore) {
                this.totalScore = totalScore;
            }

            public int getQuesRecordID() {
                return quesRecordID;
            }

            public void setQuesRecordID(int quesRecordID) {
                this.quesRecordID = quesRecordID;
            }

            public int getLastScore() {
                return lastScore;
            }

            public void setLastScore(int lastScore) {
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

            public int getQuesCorrect() {
                return quesCorrect;
            }

            public void setQuesCorrect(int quesCorrect) {
                this.quesCorrect = quesCorrect;
            }

            public int getAccuracy() {
                return accuracy;
            }

            public void setAccuracy(int accuracy) {
                this.accuracy = accuracy;
            }

            public int getSiteCourseID() {
                return siteCourseID;
            }

            public void setSiteCourseID(int siteCourseID) {
                this.siteCourseID = siteCourseID;
            }

            public int getPaperViewID() {
                return paperViewID;
            }

            public void setPaperViewID(int paperViewID) {
                this.paperViewID = paperViewID;
            }

            public int getRow() {
                return row;
            }

            public void setRow(int row) {
                this.row = row;
            }

            public int getPaperID() {
                return paperID;
            }

            public void setPaperID(int paperID) {
                this.paperID = paperID;
            }

        }
    }
}
