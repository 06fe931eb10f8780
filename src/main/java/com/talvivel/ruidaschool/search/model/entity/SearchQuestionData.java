/*
 * Holds one question-search answer in the same code, message and Result shape as the other search
 * answers. Each Data row carries a question id, two int type fields and content text. There are no
 * setters, so the fields keep their defaults unless they are filled reflectively.
 */
package com.talvivel.ruidaschool.search.model.entity;

import java.util.List;

public class SearchQuestionData {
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
        private Integer count;
        /**
         * May be null when the answer has no rows; check before iterating.
         */
        private List<Data> data;

        public Integer getCount() {
            return count;
        }

        public List<Data> getData() {
            return data;
        }

        public static class Data {
            private int questionid;
            private int questiontype;
            private int type;
            private String content;

            public int getQuestionid() {
                return questionid;
            }

            public int getQuestiontype() {
                return questiontype;
            }

            public int getType() {
                return type;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
