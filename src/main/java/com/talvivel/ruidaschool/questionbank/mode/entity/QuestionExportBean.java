/*
 * Response envelope whose result carries a single download URL for an export.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

/**
 * 旧版导出结果
 */
public class QuestionExportBean {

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
         * May be null when the result lacks it; check before starting a download.
         */
        private String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
