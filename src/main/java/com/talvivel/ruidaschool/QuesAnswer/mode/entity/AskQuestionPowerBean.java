package com.talvivel.ruidaschool.QuesAnswer.mode.entity;

/**
 * Answer of the ask-permission check: {code, msg, result{describe, isTopic}}.
 */
public class AskQuestionPowerBean {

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
        /**
         * Hint shown on the ask screen; "&" separates lines.
         */
        private String describe;
        /**
         * Whether the question must be tied to a knowledge point.
         */
        private boolean isTopic;

        public String getDescribe() {
            return describe;
        }

        public boolean isIsTopic() {
            return isTopic;
        }
    }
}
