/*
 * Holds the parsed answer describing the contract template to sign: code and msg report the
 * outcome, result the template's name, its preview file link and the phone number. Being
 * Serializable, the object and its nested Result can travel in an Intent or Bundle as one value.
 */
package com.talvivel.ruidaschool.eqianbao.model.entity;

import java.io.Serializable;

/**
 * The contract template to sign: its name, the file to preview and the phone the contract is for.
 */
public class TemplateUrlInfo implements Serializable {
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

    /**
     * Result must be Serializable as well, because a Serializable class holds it as a field.
     */
    public static class Result implements Serializable {
        private String docTemplateName;
        private String fileDownloadUrl;
        /**
         * Kept as the string the server sent; nothing here formats or checks it.
         */
        private String mobilePhone;

        public String getDocTemplateName() {
            return docTemplateName;
        }

        public void setDocTemplateName(String docTemplateName) {
            this.docTemplateName = docTemplateName;
        }

        public String getFileDownloadUrl() {
            return fileDownloadUrl;
        }

        public void setFileDownloadUrl(String fileDownloadUrl) {
            this.fileDownloadUrl = fileDownloadUrl;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }
    }
}
