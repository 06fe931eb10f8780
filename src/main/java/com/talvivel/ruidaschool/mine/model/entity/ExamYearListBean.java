/*
 * Reply whose result is a plain list of Integer; a null element would throw when unboxed to int.
 */
package com.talvivel.ruidaschool.mine.model.entity;

import java.util.List;

public class ExamYearListBean {
    private int code;
    private String msg;
    private List<Integer> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Integer> getResult() {
        return result;
    }
}
