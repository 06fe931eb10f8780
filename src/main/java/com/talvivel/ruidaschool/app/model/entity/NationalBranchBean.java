/*
 * Holds a response listing schools, each with a phone, address, id, name, type name and
 * teaching-method name, all as strings. No setters exist, so every field keeps its Java default (0
 * or null) unless filled from outside.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class NationalBranchBean {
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
        private String phone;
        private String schoolAddress;
        /**
         * The id is a String, not a number, so compare it with equals rather than ==.
         */
        private String schoolID;
        private String schoolName;
        private String schoolTypeName;
        private String teachMethodName;

        public String getPhone() {
            return phone;
        }

        public String getSchoolAddress() {
            return schoolAddress;
        }

        public String getSchoolID() {
            return schoolID;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getSchoolTypeName() {
            return schoolTypeName;
        }

        public String getTeachMethodName() {
            return teachMethodName;
        }
    }
}
