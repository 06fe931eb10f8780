/*
 * Holds the parsed response of a course search, request id 2 in SearchDataModel: a status code, a
 * message and a Result with a count and a list of course entries.
 */
package com.talvivel.ruidaschool.search.model.entity;

import java.util.List;

public class SearchCourseData {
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
         * A boxed Integer held apart from data, so it is null when absent and is not the list's
         * size.
         */
        private Integer count;
        private List<Data> data;

        public Integer getCount() {
            return count;
        }

        public List<Data> getData() {
            return data;
        }

        public static class Data {
            /**
             * productid and price are strings, while coursecount and learncount are boxed Integers
             * that read null, not 0, when missing.
             */
            private String productid;
            /**
             * coursetype is kept as a raw string, and its values are not interpreted here.
             */
            private String coursetype;
            private Integer coursecount;
            private String selcoursetitle;
            private Integer learncount;
            private String price;
            private String picpath;
            private String courseimage;

            public String getProductid() {
                return productid;
            }

            public String getCoursetype() {
                return coursetype;
            }

            public Integer getCoursecount() {
                return coursecount;
            }

            public String getSelcoursetitle() {
                return selcoursetitle;
            }

            public Integer getLearncount() {
                return learncount;
            }

            public String getPrice() {
                return price;
            }

            public String getPicpath() {
                return picpath;
            }

            public String getCourseimage() {
                return courseimage;
            }
        }
    }
}
