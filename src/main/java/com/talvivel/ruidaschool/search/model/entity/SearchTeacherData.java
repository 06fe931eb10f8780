/*
 * Holds one teacher-search answer: code, message and a Result whose Data rows describe a teacher
 * by id, name, education, career text, star flag and picture path. There are only getters, so
 * callers can read each field but not change it.
 */
package com.talvivel.ruidaschool.search.model.entity;

import java.util.List;

public class SearchTeacherData {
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
        private Integer count;
        /**
         * May be null when absent; check before looping over the rows.
         */
        private List<Data> data;

        public Integer getCount() {
            return count;
        }

        public List<Data> getData() {
            return data;
        }

        public static class Data {
            private int tid;
            private String tname;
            private String teducation;
            private String tcareer;
            /**
             * An int, not a boolean, so callers compare it to the server's values themselves; if
             * the key is absent it reads as 0.
             */
            private int isstar;
            private String picpath;

            public int getTid() {
                return tid;
            }

            public String getTname() {
                return tname;
            }

            public String getTeducation() {
                return teducation;
            }

            public String getTcareer() {
                return tcareer;
            }

            public int getIsstar() {
                return isstar;
            }

            public String getPicpath() {
                return picpath;
            }
        }
    }
}
