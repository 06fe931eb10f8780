package com.talvivel.ruidaschool.jpush.mode.entity;

public class SystemNoticeCount {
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
        private int systemReadCou;
        private int answerReadCou;

        public int getSystemReadCou() {
            return systemReadCou;
        }

        public int getAnswerReadCou() {
            return answerReadCou;
        }
    }
}
