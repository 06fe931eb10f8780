/*
 * Holds a list of entries, each with an id, a name, a count, a question string and a list of
 * points that have their own id, name and count. HomeworkNoteChapterInfo extends this class
 * unchanged, so edits here reshape that type too.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.util.List;

public class HomeworkCollectionInfo {

    private int code;
    private String msg;
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * Has the same fields as ErrorBookInfo.Result.Chapter but is a separate class, so values do
     * not convert between them.
     */
    public static class Result {

        private Integer id;
        private String name;
        /**
         * Boxed and nullable, and no code here ties it to the size of point.
         */
        private Integer count;
        private String question;
        /**
         * May be null or empty, and each Point is a leaf with no further nesting.
         */
        private List<Point> point;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public List<Point> getPoint() {
            return point;
        }

        public void setPoint(List<Point> point) {
            this.point = point;
        }

        /**
         * Nested in Result, so its full name is HomeworkCollectionInfo.Result.Point, distinct from
         * ErrorBookInfo's Point.
         */
        public static class Point {

            private Integer id;
            private String name;
            private Integer count;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Integer getCount() {
                return count;
            }

            public void setCount(Integer count) {
                this.count = count;
            }
        }
    }
}
