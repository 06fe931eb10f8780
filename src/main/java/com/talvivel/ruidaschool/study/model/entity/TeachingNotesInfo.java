/*
 * Holds a status code, a message and a list of ResultBean entries, each with a catalogue id, a
 * catalogue title and a lecture count.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.util.List;

public class TeachingNotesInfo {

    private int code;
    private String msg;
    /**
     * Null until set; the list order is whatever order was stored.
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

        private String catalogueId;
        private String catalogue;
        /**
         * Primitive int, so an entry with no count set reads as 0 rather than null, and a zero
         * can't be told apart from a missing value.
         */
        private int lectureNum;

        public String getCatalogueId() {
            return catalogueId;
        }

        public void setCatalogueId(String catalogueId) {
            this.catalogueId = catalogueId;
        }

        public String getCatalogue() {
            return catalogue;
        }

        public void setCatalogue(String catalogue) {
            this.catalogue = catalogue;
        }

        public int getLectureNum() {
            return lectureNum;
        }

        public void setLectureNum(int lectureNum) {
            this.lectureNum = lectureNum;
        }
    }
}
