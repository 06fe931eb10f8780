/*
 * Holds a home page countdown response whose ResultBean pairs one text, cNameOrContent, with an
 * int countDay; countDay reads 0 when never filled, the same as a real zero.
 */
package com.talvivel.ruidaschool.app.model.entity;

public class HomePageCountDownBean {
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
        private String cNameOrContent;
        private int countDay;

        public String getCNameOrContent() {
            return cNameOrContent;
        }

        public int getCountDay() {
            return countDay;
        }
    }
}
