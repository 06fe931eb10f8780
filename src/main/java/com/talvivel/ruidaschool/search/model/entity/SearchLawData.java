/*
 * Holds one law-search answer: a status code and message, then a Result with a count and a page of
 * Data rows (chapter id, name, content). There are only getters, so the fields keep Java defaults
 * unless they are filled reflectively.
 */
package com.talvivel.ruidaschool.search.model.entity;

import java.util.List;

public class SearchLawData {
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
         * Boxed, so an absent count reads as null rather than 0; unbox with care.
         */
        private Integer count;
        private List<Data> data;

        public Integer getCount() {
            return count;
        }

        public List<Data> getData() {
            return data;
        }

        public static class Data {
            private int rid;
            private String chaptername;
            private String content;

            public int getRid() {
                return rid;
            }

            public String getChaptername() {
                return chaptername;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
