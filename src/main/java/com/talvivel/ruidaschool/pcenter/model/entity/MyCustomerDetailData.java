/*
 * Wraps an int code, a message and a Result with nickname, remarks, icon, phone, count and money
 * strings, a star mark, and an OrderList of name and creation time pairs. The getters only return
 * the stored fields, and nothing in the class fills them.
 */
package com.talvivel.ruidaschool.pcenter.model.entity;

import java.util.List;

public class MyCustomerDetailData {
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
        private String nickName;
        private String userRemarks;
        private String iconUrl;
        private String mobilephone;
        /**
         * The allCount and isStarMark fields are boxed Integers and may be null, so unboxing
         * either without a check throws NullPointerException.
         */
        private Integer allCount;
        /**
         * The brokerage and price fields are Strings, so amounts must be parsed before any
         * arithmetic.
         */
        private String brokerage;
        private String price;
        private Integer isStarMark;
        private List<OrderList> orderList;

        public String getNickName() {
            return nickName;
        }

        public String getUserRemarks() {
            return userRemarks;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public Integer getAllCount() {
            return allCount;
        }

        public String getBrokerage() {
            return brokerage;
        }

        public String getPrice() {
            return price;
        }

        public Integer getIsStarMark() {
            return isStarMark;
        }

        public List<OrderList> getOrderList() {
            return orderList;
        }

        public static class OrderList {
            private String name;
            private String created;

            public String getName() {
                return name;
            }

            public String getCreated() {
                return created;
            }
        }
    }
}
