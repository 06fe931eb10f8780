/*
 * Holds a home page sign-in response whose ResultBean carries two ints, signInDays and
 * todaySignIn; result itself is null when never filled, so callers check it before reading either
 * value.
 */
package com.talvivel.ruidaschool.app.model.entity;

public class HomePageClockInBean {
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
        private int signInDays;
        private int todaySignIn;

        public int getSignInDays() {
            return signInDays;
        }

        public int getTodaySignIn() {
            return todaySignIn;
        }
    }
}
