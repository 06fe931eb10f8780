/*
 * Holds the parsed response of the hot question-and-answer list, request id 10 in SearchDataModel.
 * Unlike the other hot lists, result is the list itself with no wrapping object. Each entry is one
 * question with its answer, asker, course, point names and view count.
 */
package com.talvivel.ruidaschool.search.model.entity;

import java.util.List;

public class HotQAListData {
    private int code;
    private String msg;
    /**
     * Because result is a List directly, entries are reached through getResult() with no
     * intermediate object.
     */
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private int faqID;
        private String userName;
        private String portraitUri;
        /**
         * A primitive boolean, so it reads false when not filled; it is read through
         * getHaveAgainFaq, not an is-prefixed getter.
         */
        private boolean haveAgainFaq;
        /**
         * updateTime stays a string, and no date parsing is done here.
         */
        private String updateTime;
        private String content;
        private String answer;
        /**
         * Point names come as a list here, while SearchFaqData holds up to three of them in
         * separate fields.
         */
        private List<String> pointNameArr;
        private String courseName;
        private int browseNum;

        public int getFaqID() {
            return faqID;
        }

        public String getUserName() {
            return userName;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public boolean getHaveAgainFaq() {
            return haveAgainFaq;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getContent() {
            return content;
        }

        public String getAnswer() {
            return answer;
        }

        public List<String> getPointNameArr() {
            return pointNameArr;
        }

        public String getCourseName() {
            return courseName;
        }

        public int getBrowseNum() {
            return browseNum;
        }
    }
}
