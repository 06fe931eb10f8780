/*
 * Wraps an int code, a message and a Result of three Strings: short URL, second title and page.
 * Nothing in the class assigns them, so unset values read as null.
 */
package com.talvivel.ruidaschool.pcenter.model.entity;

public class ProductShareInfo {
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
        private String shortUrl;
        private String secondTitle;
        private String page;

        public String getShortUrl() {
            return shortUrl;
        }

        public String getSecondTitle() {
            return secondTitle;
        }

        public String getPage() {
            return page;
        }
    }
}
