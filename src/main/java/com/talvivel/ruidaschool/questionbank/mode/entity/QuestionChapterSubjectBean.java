/*
 * Response envelope whose result lists subjective questions for a chapter. Each entry has its view
 * type code and name, chapter id, question id, content and score.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

import java.util.List;

/**
 * 旧版主观题章节
 */
public class QuestionChapterSubjectBean {

    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<ChapterAndPointsBean> chapterAndPoints;

        public List<ChapterAndPointsBean> getChapterAndPoints() {
            return chapterAndPoints;
        }

        /**
         * One subjective question entry. Note that chapterID is a String while questionID is an
         * int, so each needs its own comparison.
         */
        public static class ChapterAndPointsBean {

            /**
             * Numeric view type code, paired with quesViewName for its display text.
             */
            private int quesViewType;
            private String chapterID;
            private int questionID;
            private String quesViewName;
            private String content;
            /**
             * Integer score for the question as parsed; no fractions can be held.
             */
            private int score;

            public int getQuesViewType() {
                return quesViewType;
            }

            public String getChapterID() {
                return chapterID;
            }

            public int getQuestionID() {
                return questionID;
            }

            public String getQuesViewName() {
                return quesViewName;
            }

            public String getContent() {
                return content;
            }

            public int getScore() {
                return score;
            }
        }
    }
}
