/*
 * Response envelope for a question search: a total count and a list of matched questions with id,
 * type name, chapter and content.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

import java.util.List;

/**
 * 旧版搜题结果
 */
public class QuestionSearchBean {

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

        /**
         * Held separately from questionList, and nothing here keeps it equal to the list's size.
         */
        private int queryCount;
        private List<QuestionListBean> questionList;

        public int getQueryCount() {
            return queryCount;
        }

        public List<QuestionListBean> getQuestionList() {
            return questionList;
        }

        /**
         * One search hit. Its content is the raw text as received, with no formatting applied
         * here.
         */
        public static class QuestionListBean {

            private int questionID;
            private String viewTypeName;
            private String chapterName;
            private String content;

            public int getQuestionID() {
                return questionID;
            }

            public String getViewTypeName() {
                return viewTypeName;
            }

            public String getChapterName() {
                return chapterName;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
