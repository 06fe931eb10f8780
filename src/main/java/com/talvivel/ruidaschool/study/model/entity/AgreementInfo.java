/*
 * Holds a code, a message and one nested result naming an agreement and its URL, all set and read
 * through plain accessors with no checks.
 */
package com.talvivel.ruidaschool.study.model.entity;

public class AgreementInfo {

    private int code;
    private String msg;
    /**
     * Stays null until setResult is called, so getResult() must be null-checked before the name or
     * URL is read.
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
     * Holds only a name and a URL, and either may be null.
     */
    public static class ResultBean {

        private String agreementName;
        private String agreementUrl;

        public String getAgreementName() {
            return agreementName;
        }

        public void setAgreementName(String agreementName) {
            this.agreementName = agreementName;
        }

        public String getAgreementUrl() {
            return agreementUrl;
        }

        public void setAgreementUrl(String agreementUrl) {
            this.agreementUrl = agreementUrl;
        }
    }
}
