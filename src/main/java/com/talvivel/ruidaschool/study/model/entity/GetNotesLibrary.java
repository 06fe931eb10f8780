/*
 * Lists library entries, each with a name, size, add time and URL, under the usual code and
 * message.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.util.List;

public class GetNotesLibrary {

    private int code;
    private String msg;
    /**
     * Null until set, and getResult() returns the stored list itself, so edits made through it
     * change this object.
     */
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String libraryName;
        /**
         * Size is a String here, while HandoutDetailBean.Result.ChapterHandOutList keeps
         * librarySize as an Integer, so the two cannot share size-handling code unchanged.
         */
        private String librarySize;
        /**
         * Stored as text, and this class does no date parsing or formatting.
         */
        private String addTimeStr;
        private String libraryUrl;

        public String getLibraryName() {
            return libraryName;
        }

        public void setLibraryName(String libraryName) {
            this.libraryName = libraryName;
        }

        public String getLibrarySize() {
            return librarySize;
        }

        public void setLibrarySize(String librarySize) {
            this.librarySize = librarySize;
        }

        public String getAddTimeStr() {
            return addTimeStr;
        }

        public void setAddTimeStr(String addTimeStr) {
            this.addTimeStr = addTimeStr;
        }

        public String getLibraryUrl() {
            return libraryUrl;
        }

        public void setLibraryUrl(String libraryUrl) {
            this.libraryUrl = libraryUrl;
        }
    }
}
