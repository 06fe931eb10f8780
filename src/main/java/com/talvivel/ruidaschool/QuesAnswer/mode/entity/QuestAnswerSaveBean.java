package com.talvivel.ruidaschool.QuesAnswer.mode.entity;

/**
 * Answer of saving a question: {code, msg, result{describe, faqNum}}.
 */
public class QuestAnswerSaveBean {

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
        private String describe;
        /**
         * Number of the saved question, shown on the success page.
         */
        private String faqNum;

        public String getDescribe() {
            return describe;
        }

        public String getFaqNum() {
            return faqNum;
        }
    }
}
