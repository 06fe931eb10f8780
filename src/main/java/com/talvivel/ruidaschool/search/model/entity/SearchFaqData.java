/*
 * Holds the parsed response of an FAQ search, request id 4 in SearchDataModel: a status code, a
 * message and a Result with a count and a list of entries. Each entry is one question with its
 * answer, asker, time, course, up to three point names and a view count.
 */
package com.talvivel.ruidaschool.search.model.entity;

import java.util.List;

public class SearchFaqData {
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
        private List<Data> data;

        public Integer getCount() {
            return count;
        }

        public List<Data> getData() {
            return data;
        }

        public static class Data {
            /**
             * id is a primitive int and reads 0 when missing, while browsenum is a boxed Integer
             * and reads null.
             */
            private int id;
            private String username;
            private String portraitUri;
            /**
             * addtime stays a string, and no date parsing is done here.
             */
            private String addtime;
            private String content;
            private String answer;
            /**
             * The three point names arrive as separate fields, and any of them may be null.
             */
            private String pointname1;
            private String pointname2;
            private String pointname3;
            private String coursename;
            private Integer browsenum;

            public int getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public String getPortraitUri() {
                return portraitUri;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getContent() {
                return content;
            }

            public String getAnswer() {
                return answer;
            }

            public String getPointname1() {
                return pointname1;
            }

            public String getPointname2() {
                return pointname2;
            }

            public String getPointname3() {
                return pointname3;
            }

            public String getCoursename() {
                return coursename;
            }

            public Integer getBrowsenum() {
                return browsenum;
            }
        }
    }
}
