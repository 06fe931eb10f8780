/*
 * Holds a recommendation response whose ResultBean carries a list of banners and a list of
 * courses, each course with its own short teacher list. All types expose getters only. Lists are
 * null, not empty, when never filled, so each level needs a check before it is iterated.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class CouserRecommendBean {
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
        private List<BannerListBean> bannerList;
        private List<CourseListBean> courseList;

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public static class BannerListBean {
            private String imageUrl;
            private String linkUrl;
            /**
             * openType is a String, so it is compared as text rather than as a number.
             */
            private String openType;

            public String getImageUrl() {
                return imageUrl;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public String getOpenType() {
                return openType;
            }
        }

        public static class CourseListBean {
            private int courseCount;
            /**
             * courseID is a String here; courseCount and learnCount beside it are ints that read 0
             * when unfilled.
             */
            private String courseID;
            private String courseImage;
            private int courseType;
            private int learnCount;
            /**
             * price is a String and needs parsing before any arithmetic.
             */
            private String price;
            private String saleTag;
            private String secondTitle;
            private String selCourseTitle;
            /**
             * The teacher list is nested per course, so a screen that shows teachers walks
             * courseList first and then each course's teacherList.
             */
            private List<TeacherListBean> teacherList;

            public int getCourseCount() {
                return courseCount;
            }

            public String getCourseID() {
                return courseID;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public int getCourseType() {
                return courseType;
            }

            public int getLearnCount() {
                return learnCount;
            }

            public String getPrice() {
                return price;
            }

            public String getSaleTag() {
                return saleTag;
            }

            public String getSecondTitle() {
                return secondTitle;
            }

            public String getSelCourseTitle() {
                return selCourseTitle;
            }

            public List<TeacherListBean> getTeacherList() {
                return teacherList;
            }

            /**
             * Holds only a picture path and a name per teacher; it is a separate type from the
             * teacher classes in the other beans, so lists cannot be shared across beans.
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
    }
}
