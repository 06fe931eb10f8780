/*
 * Holds the upload server's reply: a code, a message and a nested picParamBean carrying
 * fileServerUrl, origin, securecode and time. Unlike the Integer codes in the sibling beans, code
 * here is a String, so it must be compared as text, not with an int.
 */
package com.talvivel.ruidaschool.mine.model.entity;

/**
 * @description 上传文件服务器返回的地址
 */
public class UploadFileServerUrlData {

    private String code;
    private String msg;
    /**
     * Null until setPicParam is called, so check it before reading getFileServerUrl or the other
     * nested values.
     */
    private picParamBean picParam;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public picParamBean getPicParam() {
        return picParam;
    }

    public void setPicParam(picParamBean picParam) {
        this.picParam = picParam;
    }

    /**
     * All four values are plain Strings, time included, with no parsing or validation in this
     * class.
     */
    public static class picParamBean {

        private String fileServerUrl;
        private String origin;
        private String securecode;
        private String time;

        public String getFileServerUrl() {
            return fileServerUrl;
        }

        public void setFileServerUrl(String fileServerUrl) {
            this.fileServerUrl = fileServerUrl;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getSecurecode() {
            return securecode;
        }

        public void setSecurecode(String securecode) {
            this.securecode = securecode;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
