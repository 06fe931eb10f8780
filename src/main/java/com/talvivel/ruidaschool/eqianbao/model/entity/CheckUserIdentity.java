/*
 * Holds the parsed answer of the identity check: code and msg report the outcome and result
 * carries the signing page's short URL.
 */
package com.talvivel.ruidaschool.eqianbao.model.entity;

import java.io.Serializable;

/**
 * Answer of the identity check before signing: shortUrl is the signing page to open.
 */
public class CheckUserIdentity implements Serializable {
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
     * Result must be Serializable too, because it is a field of a Serializable class.
     */
    public static class Result implements Serializable {
        private String shortUrl;

        public String getShortUrl() {
            return shortUrl;
        }

        public void setShortUrl(String shortUrl) {
            this.shortUrl = shortUrl;
        }
    }
}
