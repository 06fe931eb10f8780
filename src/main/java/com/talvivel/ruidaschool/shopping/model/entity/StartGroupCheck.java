/*
 * Wraps a yes-or-no check as code, msg and a nested Result with its own isPass and msg, so the
 * envelope message and the reason text are separate fields.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;

/**
 * Answer of asking whether the user may start a group buy: isPass 0 = no, msg says why.
 */
public class StartGroupCheck implements Serializable {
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
         * An int that defaults to 0, so a Result built without setting it reads as a refusal.
         */
        private int isPass;
        private String msg;

        public int getIsPass() {
            return isPass;
        }

        public void setIsPass(int isPass) {
            this.isPass = isPass;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
