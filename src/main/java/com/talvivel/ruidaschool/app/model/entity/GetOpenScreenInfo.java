/*
 * Holds the open-screen response: one ResultBean with a display URL, an int turnType and a turn
 * URL; turnType reads 0 when never filled, and the other values are null then.
 */
package com.talvivel.ruidaschool.app.model.entity;

public class GetOpenScreenInfo {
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
        private String displayUrl;
        private int turnType;
        private String turnUrl;

        public String getDisplayUrl() {
            return displayUrl;
        }

        public int getTurnType() {
            return turnType;
        }

        public String getTurnUrl() {
            return turnUrl;
        }
    }
}
