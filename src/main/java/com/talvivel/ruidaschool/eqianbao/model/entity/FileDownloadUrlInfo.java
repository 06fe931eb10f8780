/*
 * Holds the parsed answer that gives the signed contract's file links: code and msg report the
 * outcome, result the two URLs. Implementing Serializable lets the whole object, nested Result
 * included, be put into an Intent or Bundle as one value.
 */
package com.talvivel.ruidaschool.eqianbao.model.entity;

import java.io.Serializable;

/**
 * The signed contract's file: downloadUrl for the course page, wechatDownLoadUrl for the success page.
 */
public class FileDownloadUrlInfo implements Serializable {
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
     * Result must also be Serializable, since it is a field of a Serializable class; otherwise
     * serialising the answer would throw NotSerializableException.
     */
    public static class Result implements Serializable {
        private String downloadUrl;
        private String wechatDownLoadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getWechatDownLoadUrl() {
            return wechatDownLoadUrl;
        }

        public void setWechatDownLoadUrl(String wechatDownLoadUrl) {
            this.wechatDownLoadUrl = wechatDownLoadUrl;
        }
    }
}
