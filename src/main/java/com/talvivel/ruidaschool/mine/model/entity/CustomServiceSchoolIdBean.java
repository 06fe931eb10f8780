/*
 * Reply with a code, a message and a result object.
 */
package com.talvivel.ruidaschool.mine.model.entity;

public class CustomServiceSchoolIdBean {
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

    /**
     * Declares no fields, so a caller can learn only whether result is present, not what it holds.
     */
    public static class ResultBean {
    }
}
