/*
 * Carries one parsed live-course list reply: a code and message, then a result holding a total and
 * a list of courses, each with its own teachers. No code here sets the fields, so every value read
 * through the getters comes from whatever fills the bean from outside.
 */
package com.talvivel.ruidaschool.app.model.entity.v2;

import java.util.List;

public class LiveBean {
    private int code;
    private String msg;
    private ResultDTO result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        /**
         * Nothing here ties total to the size of courses, so the two can differ.
         */
        private int total;
        private List<CoursesDTO> courses;

        public int getTotal() {
            return total;
        }

        /**
         * The list is returned as is, not copied, so a caller that changes it changes this bean.
         */
        public List<CoursesDTO> getCourses() {
            return courses;
        }

        public static class CoursesDTO {
            private String p_id;
            private String name;
            private String cover_url;
            /**
             * The price is kept as a String, so a caller must parse it before doing any arithmetic
             * with it.
             */
            private String sale_price;
            /**
             * Unlike the price, the sale count is a plain int and reads 0 when no value was filled
             * in.
             */
            private int sale_count;
            private String sale_tag;
            private String theirPrice;
            private List<TeachersDTO> teachers;

            public String getP_id() {
                return p_id;
            }

            public String getName() {
                return name;
            }

            public String getCover_url() {
                return cover_url;
            }

            public String getSale_price() {
                return sale_price;
            }

            public int getSale_count() {
                return sale_count;
            }

            public String getSale_tag() {
                return sale_tag;
            }

            public String getTheirPrice() {
                return theirPrice;
            }

            public List<TeachersDTO> getTeachers() {
                return teachers;
            }

            public static class TeachersDTO {
                private String name;
                private String avatar;

                public String getName() {
                    return name;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
