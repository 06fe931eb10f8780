/*
 * Reply holding one int value per third-party platform, each under its own field.
 */
package com.talvivel.ruidaschool.mine.model.entity;

public class GetIsBindAllPlatInfo {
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

    /**
     * Unlike most replies here this one has setters, so callers can change a platform's value in
     * place without fetching again.
     */
    public static class ResultBean {
        private int qq1;
        private int webchat6;
        private int weibo;

        public int getQq1() {
            return qq1;
        }

        public void setQq1(int qq1) {
            this.qq1 = qq1;
        }

        public int getWebchat6() {
            return webchat6;
        }

        public void setWebchat6(int webchat6) {
            this.webchat6 = webchat6;
        }

        public int getWeibo() {
            return weibo;
        }

        public void setWeibo(int weibo) {
            this.weibo = weibo;
        }
    }
}
