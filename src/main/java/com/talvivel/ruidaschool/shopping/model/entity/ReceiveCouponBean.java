/*
 * Wraps a response as code, msg and a nested Result carrying two text fields, timeLabel and toast,
 * neither of which is parsed here.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;

/**
 * Answer of taking a coupon.
 */
public class ReceiveCouponBean implements Serializable {
    private int code;
    private String msg;
    /**
     * Null until set, so a response without a result makes getResult return null, and callers must
     * check before reading toast.
     */
    private Result result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result implements Serializable {
        private String timeLabel;
        private String toast;

        public String getTimeLabel() {
            return timeLabel;
        }

        public void setTimeLabel(String timeLabel) {
            this.timeLabel = timeLabel;
        }

        public String getToast() {
            return toast;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }
    }
}
