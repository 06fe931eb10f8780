/*
 * Holds a home page response whose result is a list of icons, each with a name, an image URL and a
 * turn URL, all Strings; getters only, and the list is null when never filled.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class HomePageIconBean {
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
        private String iconName;
        private String iconUrl;
        private String turnUrl;

        public String getIconName() {
            return iconName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getTurnUrl() {
            return turnUrl;
        }
    }
}
