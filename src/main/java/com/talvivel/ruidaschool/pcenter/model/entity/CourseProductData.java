/*
 * Wraps an int code, a message and a Result with two URL strings, category and commission strings,
 * a CourseInfo block and a list of TeacherList entries. TeacherList is declared here and is also
 * used by BookProductData, so both classes share one teacher shape. The class never assigns its
 * own fields, so they keep Java defaults unless filled by reflection, and callers read them only
 * through getters.
 */
package com.talvivel.ruidaschool.pcenter.model.entity;

import java.util.List;

public class CourseProductData {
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
        private String h5Url;
        private String wechatUrl;
        private String productCategory;
        private String commodityCommission;
        private CourseInfo courseInfo;
        private List<TeacherList> teacherList;

        public String getH5Url() {
            return h5Url;
        }

        public String getWechatUrl() {
            return wechatUrl;
        }

        public String getProductCategory() {
            return productCategory;
        }

        public String getCommodityCommission() {
            return commodityCommission;
        }

        public CourseInfo getCourseInfo() {
            return courseInfo;
        }

        public List<TeacherList> getTeacherList() {
            return teacherList;
        }

        public static class CourseInfo {
            private String selCourseTitle;
            private String secondTitle;
            private String courseImage;
            private String saleTag;
            /**
             * The courseCount field is a boxed Integer and may be null, while courseType is a
             * primitive int that reads 0 when unset, so the two need different checks for absence.
             */
            private Integer courseCount;
            private String content;
            private int courseType;
            private String price;
            /**
             * The learnCount field is a String, unlike the int buyCount in BookProductData's
             * ProductInfo, so the two can't be compared without parsing.
             */
            private String learnCount;

            public String getSelCourseTitle() {
                return selCourseTitle;
            }

            public String getSecondTitle() {
                return secondTitle;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public String getSaleTag() {
                return saleTag;
            }

            public Integer getCourseCount() {
                return courseCount;
            }

            public String getContent() {
                return content;
            }

            public int getCourseType() {
                return courseType;
            }

            public String getPrice() {
                return price;
            }

            public String getLearnCount() {
                return learnCount;
            }
        }

        /**
         * BookProductData.Result refers to this shared teacher entry by its full nested name, so
         * its name, location and public static modifiers must stay as they are.
         */
        public static class TeacherList {
            private String tName;
            private String tEducation;
            private String tCareer;
            /**
             * The isStar field is a primitive int, so an unset value reads as 0.
             */
            private int isStar;
            private String appPath;

            public String getTName() {
                return tName;
            }

            public String getTEducation() {
                return tEducation;
            }

            public String getTCareer() {
                return tCareer;
            }

            public int getIsStar() {
                return isStar;
            }

            public String getAppPath() {
                return appPath;
            }
        }
    }
}
