/*
 * Holds a parsed response with an integer code, a message and one result object of answer
 * statistics: counts answered, right and wrong, the user's and overall right rates, a comment and
 * an option string. All values are plain fields with getters and setters, and none of the rates is
 * computed from the counts here.
 */
package com.talvivel.ruidaschool.study.model.entity;

public class HomeworkOtherInfo {

    private int code;
    private String msg;
    /**
     * A single object, not a list, and null until set.
     */
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The three counts are independent ints that read 0 when never set; nothing checks that right
     * plus wrong equals answered.
     */
    public static class ResultBean {

        private String comment;
        private int userAnswerNum;
        private int userRightNum;
        private int userWrongNum;
        /**
         * The rates are floats set from outside and never derived, so userRightRate does not
         * change when userRightNum or userAnswerNum do, and their scale is whatever the setter
         * received.
         */
        private float userRightRate;
        private float allRightRate;
        private String  easyErrorOption;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public int getUserAnswerNum() {
            return userAnswerNum;
        }

        public void setUserAnswerNum(int userAnswerNum) {
            this.userAnswerNum = userAnswerNum;
        }

        public int getUserRightNum() {
            return userRightNum;
        }

        public void setUserRightNum(int userRightNum) {
            this.userRightNum = userRightNum;
        }

        public int getUserWrongNum() {
            return userWrongNum;
        }

        public void setUserWrongNum(int userWrongNum) {
            this.userWrongNum = userWrongNum;
        }

        public float getUserRightRate() {
            return userRightRate;
        }

        public void setUserRightRate(float userRightRate) {
            this.userRightRate = userRightRate;
        }

        public float getAllRightRate() {
            return allRightRate;
        }

        public void setAllRightRate(float allRightRate) {
            this.allRightRate = allRightRate;
        }

        public String getEasyErrorOption() {
            return easyErrorOption;
        }

        public void setEasyErrorOption(String easyErrorOption) {
            this.easyErrorOption = easyErrorOption;
        }
    }
}
