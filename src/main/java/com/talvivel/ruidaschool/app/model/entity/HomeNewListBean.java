/*
 * Holds a home page response whose result is a list of items, each with a file path, an image, a
 * title and a user, all Strings. The list is null rather than empty when never filled.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class HomeNewListBean {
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
        private String filepath;
        private String image;
        private String title;
        private String user;

        public String getFilepath() {
            return filepath;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getUser() {
            return user;
        }
    }
}
