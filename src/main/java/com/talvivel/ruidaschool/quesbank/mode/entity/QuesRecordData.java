/*
 * Holds one response of question-practice records: an int status code, a message and a QuesRecords
 * result. That result pairs a total count with a list of QuesRecord rows. Each row carries
 * question content, paper name and label, difficulty, question count, paper and user scores,
 * category, year, two score IDs and a creation time, plus two display flags the client can toggle.
 * All members are plain accessors with no validation.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

public class QuesRecordData {
    /**
     * Primitive int, so a missing code reads as 0 rather than null, unlike the Integer codes in
     * ObjectiveRecordData.
     */
    private int code;
    private String msg;
    private QuesRecords result;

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

    public QuesRecords getResult() {
        return result;
    }

    public void setResult(QuesRecords result) {
        this.result = result;
    }

    public static class QuesRecords{

        /**
         * Stored apart from list, so it need not equal list.size(). A result could report a total
         * of 50 while list holds 10 rows, and nothing here reconciles the two.
         */
        private int total;
        /**
         * Stays null if never set, so calling getList().size() would then throw.
         */
        private List<QuesRecord> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<QuesRecord> getList() {
            return list;
        }

        public void setList(List<QuesRecord> list) {
            this.list = list;
        }
    }

    /**
     * One record row. Every numeric field is a primitive int, so any value never set reads as 0.
     */
    public static class QuesRecord{

        private String quesContent;
        private String paperName;
        private String paperLabel;
        private int difficulty;
        private int questionNum;
        private int paperScore;
        /**
         * userScore and paperScore are both ints, so a ratio such as 45 out of 60 needs a cast
         * before dividing. Otherwise integer division gives 0.
         */
        private int userScore;
        private int quesCategory;
        private int quesYear;
        private int tempPaperScoreID;
        /**
         * Sits beside tempPaperScoreID, and this class keeps no link between the two IDs.
         */
        private int paperScoreID;
        private String createTime;
        /**
         * Starts true, unlike showTime below, which starts false, so isShowAnalysis returns true
         * for a new row until setShowAnalysis(false) is called.
         */
        private boolean showAnalysis = true;
        private boolean showTime = false;
        private int correctStatus;

        public int getCorrectStatus() {
            return correctStatus;
        }

        public void setCorrectStatus(int correctStatus) {
            this.correctStatus = correctStatus;
        }

        public boolean isShowTime() {
            return showTime;
        }

        public void setShowTime(boolean showTime) {
            this.showTime = showTime;
        }

        public int getTempPaperScoreID() {
            return tempPaperScoreID;
        }

        public void setTempPaperScoreID(int tempPaperScoreID) {
            this.tempPaperScoreID = tempPaperScoreID;
        }

        public int getPaperScoreID() {
            return paperScoreID;
        }

        public void setPaperScoreID(int paperScoreID) {
            this.paperScoreID = paperScoreID;
        }

        public String getPaperName() {
            return paperName;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }

        public String getPaperLabel() {
            return paperLabel;
        }

        public void setPaperLabel(String paperLabel) {
            this.paperLabel = paperLabel;
        }

        public int getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(int difficulty) {
            this.difficulty = difficulty;
        }

        public int getQuestionNum() {
            return questionNum;
        }

        public void setQuestionNum(int questionNum) {
            this.questionNum = questionNum;
        }

        public int getPaperScore() {
            return paperScore;
        }

        public void setPaperScore(int paperScore) {
            this.paperScore = paperScore;
        }

        public int getUserScore() {
            return userScore;
        }


        public void setUserScore(int userScore) {
            this.userScore = userScore;
        }

        public int getQuesCategory() {
            return quesCategory;
        }

        public void setQuesCategory(int quesCategory) {
            this.quesCategory = quesCategory;
        }

        public int getQuesYear() {
            return quesYear;
        }

        public void setQuesYear(int quesYear) {
            this.quesYear = quesYear;
        }

        public boolean isShowAnalysis() {
            return showAnalysis;
        }

        public void setShowAnalysis(boolean showAnalysis) {
            this.showAnalysis = showAnalysis;
        }

        public String getQuesContent() {
            return quesContent;
        }

        public void setQuesContent(String quesContent) {
            this.quesContent = quesContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
