/*
 * Holds a list of question FAQ entries with a code and a message. Each QuesFaqBean carries the
 * question text, the answer, point names, a view count, the course, the author and an update time,
 * all read through getters.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 题目的更多问答 [23]
 */
public class MoreFaqListData {

    /**
     * code and msg are public, so they can be written directly as well as read through getCode and
     * getMsg; result is private and has only a getter.
     */
    public int code;
    public String msg;
    private List<QuesFaqBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<QuesFaqBean> getResult() {
        return result;
    }

    public static class QuesFaqBean {

        private String faqID;
        private String content;
        private String answer;
        private List<String> pointNameArr;
        private int browseNum;
        private String courseName;
        private String portraitUri;
        private String userName;
        /**
         * Read with isHaveAgainFaq, and false when unset.
         */
        private boolean haveAgainFaq;
        /**
         * Kept as a String, so no date parsing happens here.
         */
        private String updateTime;

        public String getFaqID() {
            return faqID;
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

        public int getBrowseNum() {
            return browseNum;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isHaveAgainFaq() {
            return haveAgainFaq;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
