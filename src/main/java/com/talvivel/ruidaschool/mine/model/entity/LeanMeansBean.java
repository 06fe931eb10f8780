/*
 * Reply whose result is a list of lecture entries.
 */
package com.talvivel.ruidaschool.mine.model.entity;

import java.util.List;

public class LeanMeansBean {
    private int code;
    private String msg;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Adds nothing to LearnDataBean.Result.MyLecture, so each item has the same fields, and a
     * change to MyLecture changes this reply too.
     */
    public static class ResultBean extends LearnDataBean.Result.MyLecture {
    }
}
