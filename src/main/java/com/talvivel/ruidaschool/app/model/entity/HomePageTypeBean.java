/*
 * Holds a home page response whose result is a list of entries, each pairing an icon URL with an
 * int structureCode; structureCode reads 0 when never filled.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class HomePageTypeBean {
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

    public static class ResultBean {
        private String iconUrl;
        private int structureCode;

        public String getIconUrl() {
            return iconUrl;
        }

        public int getStructureCode() {
            return structureCode;
        }
    }
}
