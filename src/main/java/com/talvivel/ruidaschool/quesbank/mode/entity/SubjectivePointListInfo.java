/*
 * Carries a status code, a message and a Result wrapper that holds a total and the questions as
 * ResultBean rows. ResultBean is nested in the outer class rather than inside Result, so it is
 * referenced as SubjectivePointListInfo.ResultBean.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 主观题知识点下的题目 [52]
 */
public class SubjectivePointListInfo {

    private int code;
    private String msg;
    private Result result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * Nothing here keeps total equal to result.size().
         */
        private int total;
        /**
         * Has the same name as the outer field, so the path to the rows is
         * getResult().getResult().
         */
        private List<ResultBean> result;

        public int getTotal() {
            return total;
        }

        public List<ResultBean> getResult() {
            return result;
        }
    }

    public static class ResultBean {

        /**
         * An int here, unlike the String question ids in SubjectiveFavByChapterID.
         */
        private int questionID;
        /**
         * 4 论述题 5 案例分析题
         */
        private int questionType;
        private int questionYear;
        private String questionContent;
        private int questionScore;
        private int answerCount;
        private int unSubmitPaperId;
        private int submitPaperId;

        public int getQuestionID() {
            return questionID;
        }

        public int getQuestionType() {
            return questionType;
        }

        public int getQuestionYear() {
            return questionYear;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public int getQuestionScore() {
            return questionScore;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        public int getUnSubmitPaperId() {
            return unSubmitPaperId;
        }

        public int getSubmitPaperId() {
            return submitPaperId;
        }
    }
}
