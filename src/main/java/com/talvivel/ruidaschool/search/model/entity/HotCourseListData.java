/*
 * Holds the parsed response of the hot course list, request id 8 in SearchDataModel, in the same
 * shape as HotBookListData. It has a status code, a message and a Result with a list of course
 * entries, each carrying its teachers' avatars.
 */
package com.talvivel.ruidaschool.search.model.entity;

import java.util.List;

public class HotCourseListData {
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
        /**
         * Never initialised here, so it stays null rather than empty when no list was filled in.
         */
        private List<Courses> courses;

        public List<Courses> getCourses() {
            return courses;
        }

        public static class Courses {
            private String p_id;
            private String name;
            private String sale_tag;
            private int sale_count;
            /**
             * sale_price is kept as a string, and nothing here parses it as a number.
             */
            private String sale_price;
            private String cover_url;
            private List<Teachers> teachers;

            public String getP_id() {
                return p_id;
            }

            public String getName() {
                return name;
            }

            public String getSale_tag() {
                return sale_tag;
            }

            public int getSale_count() {
                return sale_count;
            }

            public String getSale_price() {
                return sale_price;
            }

            public String getCover_url() {
                return cover_url;
            }

            public List<Teachers> getTeachers() {
                return teachers;
            }

            public static class Teachers {
                private String avatar;

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
