/*
 * Holds a hot course response whose result is a list of courses, each with a String id, image,
 * price and title and an int courseType and learnCount; getters only.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class HotCourseBean {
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
        private String courseID;
        private String courseImage;
        private int courseType;
        private int learnCount;
        /**
         * price is a String, so sorting or summing by price needs parsing first; learnCount is an
         * int and can be compared directly.
         */
        private String price;
        private String selCourseTitle;

        public String getCourseID() {
            return courseID;
        }

        public String getCourseImage() {
            return courseImage;
        }

        public int getCourseType() {
            return courseType;
        }

        public int getLearnCount() {
            return learnCount;
        }

        public String getPrice() {
            return price;
        }

        public String getSelCourseTitle() {
            return selCourseTitle;
        }
    }
}
