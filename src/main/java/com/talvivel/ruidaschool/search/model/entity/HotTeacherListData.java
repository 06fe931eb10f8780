/*
 * Holds the parsed response of the hot teacher list, request id 11 in SearchDataModel, with a
 * Result whose list holds one entry per teacher.
 */
package com.talvivel.ruidaschool.search.model.entity;

import java.util.List;

public class HotTeacherListData {
    private int code;
    private String msg;
    private Result result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<Teacher> list;

        public List<Teacher> getList() {
            return list;
        }

        public static class Teacher {
            /**
             * These field names are camel case, unlike the lower-case fields of GlobalSearchData's
             * Teacher, so the two teacher types are not interchangeable.
             */
            private int tId;
            private String tName;
            private String tEducation;
            private String tCareer;
            /**
             * isStar is an int flag whose values are not interpreted here.
             */
            private int isStar;
            private String appPath;

            public int getTId() {
                return tId;
            }

            public String getTName() {
                return tName;
            }

            public String getTEducation() {
                return tEducation;
            }

            public String getTCareer() {
                return tCareer;
            }

            public int getIsStar() {
                return isStar;
            }

            public String getAppPath() {
                return appPath;
            }
        }
    }
}
