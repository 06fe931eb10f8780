/*
 * Response shape that PlayerRepository produces for ID_UPLOAD_RECORD. It carries two status pairs:
 * the outer code and msg, and a second code and msg inside finalList.
 */
package com.talvivel.ruidaschool.player.model.entity;

public class UpLoadRecord {

    private int code;
    private String msg;
    /**
     * Null when not set, so check getFinalList() before reading its code.
     */
    private FinalListBean finalList;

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

    public FinalListBean getFinalList() {
        return finalList;
    }

    public void setFinalList(FinalListBean finalList) {
        this.finalList = finalList;
    }

    public static class FinalListBean {

        private int code;
        private String msg;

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
    }
}
