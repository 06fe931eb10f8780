/*
 * Holds one page of the question list returned for FAQ_LIST. Result is the page's items, each
 * giving the question text, an answer string, point names, course, asker and times. The only field
 * with a setter is today, so everything else keeps the value it was parsed with.
 */
package com.talvivel.ruidaschool.QuesAnswer.mode.entity;

import java.util.List;

/**
 * One page of a Q&A list: {code, msg, result:[faq item]}.
 */
public class QuestAnswerHomeBean {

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
        private String faqID;
        private String content;
        private String answer;
        private List<String> pointNameArr;
        /**
         * browseNum is an int, while updateTime and browseTime are strings, so sorting by time
         * needs parsing, not string order.
         */
        private int browseNum;
        private String courseName;
        private String portraitUri;
        private String userName;
        /**
         * Only a flag; this item has no field holding the follow-up, whose text comes with the
         * detail reply's faqList.
         */
        private boolean haveAgainFaq;
        private String updateTime;
        private String browseTime;
        private String returnReason;
        /**
         * Set on the app side while a browse list is bound.
         */
        private boolean today;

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

        public String getBrowseTime() {
            return browseTime;
        }

        public String getReturnReason() {
            return returnReason;
        }

        public boolean isToday() {
            return today;
        }

        public void setToday(boolean today) {
            this.today = today;
        }
    }
}
