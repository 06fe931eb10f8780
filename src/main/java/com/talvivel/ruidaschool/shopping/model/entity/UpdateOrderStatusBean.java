/*
 * Wraps code, msg and a nested Result holding an int status, a toast text and an endTime string.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;

/**
 * Answer of asking whether an order's address may still change: status 1 = yes, else toast says why.
 */
public class UpdateOrderStatusBean implements Serializable {
    private int code;
    private String msg;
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
        /**
         * Defaults to 0, which is not 1, so a Result whose status was never set reads as a
         * refusal.
         */
        private int status;
        private String toast;
        /**
         * Kept as text, so any comparison with the current time needs parsing by the caller.
         */
        private String endTime;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getToast() {
            return toast;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
