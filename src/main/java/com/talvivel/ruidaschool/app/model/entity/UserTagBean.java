/*
 * Holds a response code and message plus one result object with a status, content text and image
 * URL, all strings. The result stays null when absent, so getResult needs a null check before its
 * getters are called.
 */
package com.talvivel.ruidaschool.app.model.entity;

public class UserTagBean {
    private int code;
    private String msg;
    private ResultDTO result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        private String status;
        private String content;
        private String imgURL;

        public String getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public String getImgURL() {
            return imgURL;
        }
    }
}
