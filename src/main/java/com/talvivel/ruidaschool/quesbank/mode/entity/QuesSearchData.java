/*
 * Wraps a search response: a code and a message, then a Result holding a total count and the
 * matches as Data rows. Each Data row names its question, type, chapter and knowledge point, and
 * carries the question content as HTML.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 搜题结果 [12]
 */
public class QuesSearchData {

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
         * Read separately from data, so nothing here keeps count equal to data.size().
         */
        private int count;
        private List<Data> data;

        public int getCount() {
            return count;
        }

        public List<Data> getData() {
            return data;
        }

        public static class Data {

            /**
             * 1 客观题 2 主观题
             */
            private int type;
            private String questionID;
            /**
             * A separate field from type; nothing in this class ties the two codes together.
             */
            private int questionType;
            private String pointName;
            private String chapterName;
            /**
             * 含高亮标签的 HTML
             */
            private String content;

            public int getType() {
                return type;
            }

            public String getQuestionID() {
                return questionID;
            }

            public int getQuestionType() {
                return questionType;
            }

            public String getPointName() {
                return pointName;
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
