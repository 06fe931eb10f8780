/*
 * Holds the parsed response of the combined search, request id 1 in SearchDataModel: a status
 * code, a message and a Result that groups the matches by category. Values are exposed only
 * through getters, and fields are never initialised here. Any field not filled from the response
 * therefore keeps its Java default: numbers read 0, and objects and lists read null.
 */
package com.talvivel.ruidaschool.search.model.entity;

import java.util.List;

public class GlobalSearchData {
    /**
     * code and msg carry the response status; result carries the data and is null when it was not
     * filled.
     */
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

    /**
     * A plain holder pairing a type code with any object and the search keyword. It has no
     * getters, and its three fields are fixed at construction.
     */
    public static class CommonData {
        public final int type;
        public final Object object;
        public final String keyWord;

        public CommonData(int type, Object object, String keyWord) {
            this.type = type;
            this.object = object;
            this.keyWord = keyWord;
        }
    }

    /**
     * Course, book, faq and teacher are lists, while law and qz are single objects that each hold
     * just one value.
     */
    public static class Result {
        private List<Course> course;
        private List<Book> book;
        private List<Faq> faq;
        private List<Teacher> teacher;
        /**
         * Law and Qz wrap a boxed Integer, so a missing value reads as null rather than 0.
         */
        private Law law;
        private Qz qz;

        public List<Course> getCourse() {
            return course;
        }

        public List<Book> getBook() {
            return book;
        }

        public List<Faq> getFaq() {
            return faq;
        }

        public List<Teacher> getTeacher() {
            return teacher;
        }

        public Law getLaw() {
            return law;
        }

        public Qz getQz() {
            return qz;
        }

        /**
         * Book's productid is an int and its saleprice a float, while Course keeps productid and
         * price as strings, so the two need separate id and price handling.
         */
        public static class Book {
            private int productid;
            private String productname;
            private String saletag;
            private int salecount;
            private float saleprice;
            private String picpath;
            private String productimage;

            public int getProductid() {
                return productid;
            }

            public String getProductname() {
                return productname;
            }

            public String getSaletag() {
                return saletag;
            }

            public int getSalecount() {
                return salecount;
            }

            public float getSaleprice() {
                return saleprice;
            }

            public String getPicpath() {
                return picpath;
            }

            public String getProductimage() {
                return productimage;
            }
        }

        public static class Course {
            private String productid;
            private String selcoursetitle;
            private String saletag;
            /**
             * learncount is a primitive int, so a missing count reads as 0.
             */
            private int learncount;
            private String price;
            private String picpath;
            private String courseimage;

            public String getProductid() {
                return productid;
            }

            public String getSelcoursetitle() {
                return selcoursetitle;
            }

            public String getSaletag() {
                return saletag;
            }

            public int getLearncount() {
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

        public static class Faq {
            private int id;
            private String content;
            private String answer;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getAnswer() {
                return answer;
            }
        }

        public static class Law {
            private Integer value;

            public Integer getValue() {
                return value;
            }
        }

        public static class Qz {
            private Integer value;

            public Integer getValue() {
                return value;
            }
        }

        public static class Teacher {
            private int tid;
            private String tname;
            private String teducation;
            private String tcareer;
            /**
             * isstar is an int flag, not a boolean; its values are not interpreted here.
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
