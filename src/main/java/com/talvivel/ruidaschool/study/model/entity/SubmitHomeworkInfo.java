/*
 * Holds a status code, a message and a Result with a score and a spent time.
 */
package com.talvivel.ruidaschool.study.model.entity;

public class SubmitHomeworkInfo {

    /**
     * Integer here, unlike the int code of the sibling entity classes, so it can be null;
     * `getCode() == 0` unboxes it and throws NullPointerException when it is unset.
     */
    private Integer code;
    private String msg;
    private Result result;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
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

    /**
     * Both values are boxed and default to null when absent.
     */
    public static class Result {

        private Integer userScore;
        private Integer spendTime;

        public Integer getUserScore() {
            return userScore;
        }

        public void setUserScore(Integer userScore) {
            this.userScore = userScore;
        }

        public Integer getSpendTime() {
            return spendTime;
        }

        public void setSpendTime(Integer spendTime) {
            this.spendTime = spendTime;
        }
    }
}
