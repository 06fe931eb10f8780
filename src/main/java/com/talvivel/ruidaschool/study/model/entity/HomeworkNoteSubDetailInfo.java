/*
 * Holds a list of questions, each with an id, content, source, type and score, under the usual
 * code and message.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.util.List;

public class HomeworkNoteSubDetailInfo {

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
     * A flat entry with no nested lists.
     */
    public static class Result {

        /**
         * Boxed and nullable, the same type as HomeworkNoteInfo.Result.Note.questionID, though
         * nothing here links the two.
         */
        private Integer questionID;
        /**
         * Stored as given, with no parsing or escaping applied here.
         */
        private String questionContent;
        private String questionSource;
        /**
         * Free text rather than an enum or a number, and nothing here restricts its values.
         */
        private String questionType;
        /**
         * A primitive int, unlike the boxed scores in HomeworkListInfo.Homework, so an unset score
         * reads as 0 rather than null.
         */
        private int questionScore;

        public Integer getQuestionID() {
            return questionID;
        }

        public void setQuestionID(Integer questionID) {
            this.questionID = questionID;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public String getQuestionSource() {
            return questionSource;
        }

        public void setQuestionSource(String questionSource) {
            this.questionSource = questionSource;
        }

        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public int getQuestionScore() {
            return questionScore;
        }

        public void setQuestionScore(int questionScore) {
            this.questionScore = questionScore;
        }
    }
}
