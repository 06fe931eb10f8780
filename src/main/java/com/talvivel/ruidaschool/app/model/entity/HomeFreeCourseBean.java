/*
 * Holds a home page response whose result is a list of course entries, each mixing course fields
 * such as courseID and selCourseTitle with product fields such as productID, productName and
 * picPath, plus a teacher list. Getters only; ints read 0 and Strings or lists read null when not
 * filled.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class HomeFreeCourseBean {
    private int code;
    private String msg;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * buyCount and learnCount are separate int counts; either reads 0 when absent.
         */
        private int buyCount;
        private int courseCount;
        private String courseID;
        private String courseImage;
        private int courseType;
        private int learnCount;
        private String picPath;
        /**
         * price is a String and must be parsed before arithmetic; productID is also a String here.
         */
        private String price;
        private String productID;
        private String productName;
        private String saleTag;
        private String secondTitle;
        private String selCourseTitle;
        private List<TeacherListBean> teacherList;

        public int getBuyCount() {
            return buyCount;
        }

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
         * Holds a picture path and a name; it is separate from CouserRecommendBean's teacher type
         * of the same shape, so the two cannot be assigned to each other.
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
