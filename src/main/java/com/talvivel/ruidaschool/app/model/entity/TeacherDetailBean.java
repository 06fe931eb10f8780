/*
 * Holds one teacher's detail response: a profile and four product lists for books, face courses,
 * free courses and online courses, each product carrying its own list of teacher name-and-picture
 * pairs. The four product classes overlap but differ in fields, so no one type can stand for all
 * of them, and each nests its own teacher class. Nothing assigns any field, so lists stay null and
 * numbers 0 unless filled from outside.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class TeacherDetailBean {
    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * teacherInfo is a single object, not a list; it has the same fields as a TeacherTeamBean
         * result but is a separate type.
         */
        private TeacherInfoBean teacherInfo;
        private List<BookListBean> bookList;
        /**
         * Each list is independent; any one may be null or empty without affecting the others.
         */
        private List<FaceCourseListBean> faceCourseList;
        private List<FreeCourseListBean> freeCourseList;
        private List<OnlineCourseListBean> onlineCourseList;

        public TeacherInfoBean getTeacherInfo() {
            return teacherInfo;
        }

        public List<BookListBean> getBookList() {
            return bookList;
        }

        public List<FaceCourseListBean> getFaceCourseList() {
            return faceCourseList;
        }

        public List<FreeCourseListBean> getFreeCourseList() {
            return freeCourseList;
        }

        public List<OnlineCourseListBean> getOnlineCourseList() {
            return onlineCourseList;
        }

        public static class TeacherInfoBean {
            private String appPath;
            /**
             * isStar is an int, not a boolean, and its values are not interpreted here.
             */
            private int isStar;
            private String tCareer;
            private String tEducation;
            private String tId;
            private String tName;

            public String getAppPath() {
                return appPath;
            }

            public int getIsStar() {
                return isStar;
            }

            /**
             * The getter is getTCareer while the field is tCareer; bean introspection derives the
             * property name TCareer from this getter, so tools that map by property name will not
             * see tCareer.
             */
            public String getTCareer() {
                return tCareer;
            }

            public String getTEducation() {
                return tEducation;
            }

            public String getTId() {
                return tId;
            }

            public String getTName() {
                return tName;
            }
        }

        /**
         * A book entry: price is a String, unlike the counts, so any arithmetic needs parsing
         * first; buyCount is an int.
         */
        public static class BookListBean {
            private int buyCount;
            private String picPath;
            private String price;
            private String productID;
            private String productName;
            /**
             * Each product's teacherList holds only a picture path and a name per teacher, not the
             * teacher id, so it cannot be joined back to teacherInfo by id.
             */
            private List<TeacherListBean> teacherList;

            public int getBuyCount() {
                return buyCount;
            }

            public String getPicPath() {
                return picPath;
            }

            public String getPrice() {
                return price;
            }

            public String getProductID() {
                return productID;
            }

            public String getProductName() {
                return productName;
            }

            public List<TeacherListBean> getTeacherList() {
                return teacherList;
            }

            /**
             * This TeacherListBean is nested in BookListBean, so it is a different type from the
             * same-named classes in FaceCourseListBean and OnlineCourseListBean despite equal
             * fields.
             */
            public static class TeacherListBean {
                private String appPath;
                private String tName;

                public String getAppPath() {
                    return appPath;
                }

                public String getTName() {
                    return tName;
                }
            }
        }

        /**
         * A face-course entry has courseCount and learnCount, a String price and a saleTag; it is
         * the only product class here with both a course count and a price.
         */
        public static class FaceCourseListBean {
            private int courseCount;
            private String courseImage;
            private int learnCount;
            private String price;
            private String productID;
            private String saleTag;
            private String selCourseTitle;
            private List<TeacherListBean> teacherList;

            public int getCourseCount() {
                return courseCount;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public int getLearnCount() {
                return learnCount;
            }

            public String getPrice() {
                return price;
            }

            public String getProductID() {
                return productID;
            }

            public String getSaleTag() {
                return saleTag;
            }

            public String getSelCourseTitle() {
                return selCourseTitle;
            }

            public List<TeacherListBean> getTeacherList() {
                return teacherList;
            }

            public static class TeacherListBean {
                private String appPath;
                private String tName;

                public String getAppPath() {
                    return appPath;
                }

                public String getTName() {
                    return tName;
                }
            }
        }

        /**
         * A free-course entry has no price field at all, and its teacher class is named
         * TeacherListBeanX rather than TeacherListBean.
         */
        public static class FreeCourseListBean {
            private int courseCount;
            private String courseImage;
            /**
             * learnCount is an int and defaults to 0 when absent, which reads the same as a real
             * zero.
             */
            private int learnCount;
            private String productID;
            private String selCourseTitle;
            private List<TeacherListBeanX> teacherList;

            public int getCourseCount() {
                return courseCount;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public int getLearnCount() {
                return learnCount;
            }

            public String getProductID() {
                return productID;
            }

            public String getSelCourseTitle() {
                return selCourseTitle;
            }

            public List<TeacherListBeanX> getTeacherList() {
                return teacherList;
            }

            public static class TeacherListBeanX {
                private String appPath;
                private String tName;

                public String getAppPath() {
                    return appPath;
                }

                public String getTName() {
                    return tName;
                }
            }
        }

        /**
         * An online-course entry has a String price and learnCount but no courseCount.
         */
        public static class OnlineCourseListBean {
            private String courseImage;
            private int learnCount;
            /**
             * price stays a String here as in the other product classes, so sorting by it compares
             * text, not numbers.
             */
            private String price;
            private String productID;
            private String selCourseTitle;
            private List<TeacherListBean> teacherList;

            public String getCourseImage() {
                return courseImage;
            }

            public int getLearnCount() {
                return learnCount;
            }

            public String getPrice() {
                return price;
            }

            public String getProductID() {
                return productID;
            }

            public String getSelCourseTitle() {
                return selCourseTitle;
            }

            public List<TeacherListBean> getTeacherList() {
                return teacherList;
            }

            public static class TeacherListBean {
                private String appPath;
                private String tName;

                public String getAppPath() {
                    return appPath;
                }

                public String getTName() {
                    return tName;
                }
            }
        }
    }
}
