/*
 * Holds only a response code and message, with no result field; both stay at defaults unless
 * filled from outside.
 */
package com.talvivel.ruidaschool.app.model.entity;

public class QxCacheDataUploadSuccess {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
