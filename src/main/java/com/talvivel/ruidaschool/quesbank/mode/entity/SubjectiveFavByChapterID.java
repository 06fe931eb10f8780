/*
 * Carries a status code, a message and a list of subjective questions for one chapter. Each
 * question has an id, type, score, membership marker, content and year.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 章节下收藏/有笔记的主观题 [55,58]
 */
public class SubjectiveFavByChapterID {

    private int code;
    private String msg;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String questionID;
        /**
         * 4 论述题 5 案例分析题
         */
        private int questionType;
        /**
         * Score is a String while year is an int, so comparing or summing scores needs parsing
         * first.
         */
        private String score;
        /**
         * "1" 需要会员
         */
        private String vip;
        private String content;
        private int year;

        public String getQuestionID() {
            return questionID;
        }

        public int getQuestionType() {
            return questionType;
        }

        public String getScore() {
            return score;
        }

        /**
         * Returns the raw string, so checking it against "1" needs equals, not ==.
         */
        public String getVip() {
            return vip;
        }

        public String getContent() {
            return content;
        }

        public int getYear() {
            return year;
        }
    }
}
