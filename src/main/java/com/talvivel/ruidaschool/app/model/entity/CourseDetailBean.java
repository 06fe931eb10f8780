/*
 * Holds one course detail response: a code, a message and a ResultBean that groups purchase flags,
 * an optimal coupon, activity and teacher lists, and separate course and product info blocks.
 * Every type here only exposes getters, so callers can only read the data once it is filled.
 * Several values share a name but not a type across the nested blocks, so code that moves a value
 * between blocks must convert it.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class CourseDetailBean {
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
         * isBuy is an int while isSaleInner is a String, so the two flags are tested differently;
         * an unfilled isBuy reads as 0.
         */
        private int isBuy;
        private String isSaleInner;
        private String customerID;
        private String utype;
        /**
         * A single coupon object, not a list; it is null if never filled.
         */
        private CouponBean optimalCoupon;
        private List<ActivityBean> activityList;
        private List<TeacherListBean> teacherList;
        private CourseInfoBean courseInfo;
        private ProductInfoBean productInfo;

        public int getIsBuy() {
            return isBuy;
        }

        public String getIsSaleInner() {
            return isSaleInner;
        }

        public String getCustomerID() {
            return customerID;
        }

        public String getUtype() {
            return utype;
        }

        public CouponBean getOptimalCoupon() {
            return optimalCoupon;
        }

        public List<ActivityBean> getActivityList() {
            return activityList;
        }

        public List<TeacherListBean> getTeacherList() {
            return teacherList;
        }

        public CourseInfoBean getCourseInfo() {
            return courseInfo;
        }

        public ProductInfoBean getProductInfo() {
            return productInfo;
        }

        /**
         * ActivityBean keeps activityID as a String, whereas CouponBean below keeps activityID as
         * an int, so matching a coupon to an activity needs a conversion, for example
         * String.valueOf on the coupon's id.
         */
        public static class ActivityBean {
            private String activityID;
            private String activityName;
            private String url;

            public String getActivityID() {
                return activityID;
            }

            public String getActivityName() {
                return activityName;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class CouponBean {
            private int activityID;
            /**
             * An int amount that reads 0 both when unfilled and when the amount really is zero, so
             * this class cannot tell the two cases apart.
             */
            private int deductionMoney;

            public int getActivityID() {
                return activityID;
            }

            public int getDeductionMoney() {
                return deductionMoney;
            }
        }

        public static class CourseInfoBean {
            private String content;
            private int courseCount;
            private String courseImage;
            private int courseType;
            private String cwareID;
            /**
             * initPrice and price are Strings, so arithmetic or comparison on them needs parsing
             * first, and parsing fails on null or non-numeric text.
             */
            private String initPrice;
            private int learnCount;
            private String price;
            /**
             * productID is an int here but a String in ProductInfoBean, so a lookup across the two
             * blocks must convert, for example with Integer.toString(productID).
             */
            private int productID;
            private String saleTag;
            private String secondTitle;
            private String selCourseTitle;
            private String taobaoUrl;
            private String videoID;

            public String getContent() {
                return content;
            }

            public int getCourseCount() {
                return courseCount;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public int getCourseType() {
                return courseType;
            }

            public String getCwareID() {
                return cwareID;
            }

            public String getInitPrice() {
                return initPrice;
            }

            public int getLearnCount() {
                return learnCount;
            }

            public String getPrice() {
                return price;
            }

            public int getProductID() {
                return productID;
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

            public String getTaobaoUrl() {
                return taobaoUrl;
            }

            public String getVideoID() {
                return videoID;
            }
        }

        /**
         * ProductInfoBean repeats initPrice, price, saleTag and secondTitle from CourseInfoBean as
         * separate fields, so the two blocks can hold different values and callers must pick the
         * one they mean.
         */
        public static class ProductInfoBean {
            private String bookPayUrl;
            /**
             * buyCount is an int, while the price fields beside it are Strings.
             */
            private int buyCount;
            private String initPrice;
            private String picPath;
            private String price;
            private String productDescribe;
            private String productID;
            private String productName;
            private String saleTag;
            private String secondTitle;

            public String getBookPayUrl() {
                return bookPayUrl;
            }

            public int getBuyCount() {
                return buyCount;
            }

            public String getInitPrice() {
                return initPrice;
            }

            public String getPicPath() {
                return picPath;
            }

            public String getPrice() {
                return price;
            }

            public String getProductDescribe() {
                return productDescribe;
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
        }

        /**
         * Richer than the teacher types in the other beans, with an isStar flag and career and
         * education texts added; it is not shared with them, so a teacher list cannot be passed
         * between beans without copying.
         */
        public static class TeacherListBean {
            private String appPath;
            /**
             * isStar is an int flag that reads 0 when unfilled.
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
    }
}
