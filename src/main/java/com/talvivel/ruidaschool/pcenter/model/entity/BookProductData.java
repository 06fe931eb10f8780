/*
 * Wraps an int code, a message and a Result that carries two URL strings, category and commission
 * strings, a ProductInfo block and a teacher list. Every field is private and only read through
 * getters. Nothing in the class assigns them, so they stay at Java defaults (0 for ints, null for
 * objects) unless filled by reflection. The teacher entries reuse
 * CourseProductData.Result.TeacherList, so a change to that class also changes the shape read
 * here.
 */
package com.talvivel.ruidaschool.pcenter.model.entity;

import java.util.List;

public class BookProductData {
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
        private ProductInfo productInfo;
        /**
         * Borrows the TeacherList type from CourseProductData instead of declaring its own, so
         * renaming or moving that nested class breaks this field.
         */
        private List<CourseProductData.Result.TeacherList> teacherList;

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

        public ProductInfo getProductInfo() {
            return productInfo;
        }

        public List<CourseProductData.Result.TeacherList> getTeacherList() {
            return teacherList;
        }

        public static class ProductInfo {
            private String productName;
            private String secondTitle;
            private String productDescribe;
            private String picPath;
            private String saleTag;
            /**
             * Price is a String, so callers must parse it before any arithmetic, and an unset
             * price stays null.
             */
            private String price;
            private int buyCount;

            public String getProductName() {
                return productName;
            }

            public String getSecondTitle() {
                return secondTitle;
            }

            public String getProductDescribe() {
                return productDescribe;
            }

            public String getPicPath() {
                return picPath;
            }

            public String getSaleTag() {
                return saleTag;
            }

            public String getPrice() {
                return price;
            }

            public int getBuyCount() {
                return buyCount;
            }
        }
    }
}
