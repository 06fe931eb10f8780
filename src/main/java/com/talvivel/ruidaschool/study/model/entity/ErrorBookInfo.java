/*
 * Models counts grouped three ways: totals for all time, today and the week, a name-to-count
 * distribution list, and a chapter tree whose chapters hold points with their own counts. Data is
 * reached only downward through getters, from Result to Chapter to Point. Nothing computes or
 * checks totals, so a chapter's count need not equal the sum of its points.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.util.List;

public class ErrorBookInfo {

    private int code;
    private String msg;
    private Result result;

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

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * A single object whose three Integer totals and two lists are all nullable and independent of
     * each other.
     */
    public static class Result {

        /**
         * Boxed, so unset totals read as null rather than 0, and unboxing them directly throws
         * NullPointerException.
         */
        private Integer all;
        private Integer today;
        private Integer weekly;
        /**
         * Each entry is a free-form name with a count, and duplicate names are kept as separate
         * entries because this is a List.
         */
        private List<Distribution> distribution;
        private List<Chapter> chapter;

        public Integer getAll() {
            return all;
        }

        public void setAll(Integer all) {
            this.all = all;
        }

        public Integer getToday() {
            return today;
        }

        public void setToday(Integer today) {
            this.today = today;
        }

        public Integer getWeekly() {
            return weekly;
        }

        public void setWeekly(Integer weekly) {
            this.weekly = weekly;
        }

        public List<Distribution> getDistribution() {
            return distribution;
        }

        public void setDistribution(List<Distribution> distribution) {
            this.distribution = distribution;
        }

        public List<Chapter> getChapter() {
            return chapter;
        }

        public void setChapter(List<Chapter> chapter) {
            this.chapter = chapter;
        }

        /**
         * Has the same fields as HomeworkCollectionInfo.Result but is a distinct type, so a value
         * of one cannot be passed where the other is expected.
         */
        public static class Chapter {

            private Integer id;
            private String name;
            private Integer count;
            /**
             * A plain String, and no parsing or format is applied to it here.
             */
            private String question;
            /**
             * The second level of the tree, which may be null or empty for a chapter with no
             * points.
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
             * The leaf level: id, name and count, with no further nesting.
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

        /**
         * Separate from the chapter tree, it holds only a label and a count, with no id.
         */
        public static class Distribution {

            private String name;
            private Integer count;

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
