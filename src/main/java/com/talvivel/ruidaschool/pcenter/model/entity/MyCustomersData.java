/*
 * Wraps an int code, a message and a Result with a nullable Integer total and a list of
 * CustomerList rows. Each row carries two ids, nickname, remarks, icon, bind and order times, an
 * int order count, a price sum string and a status string. Fields are only read through getters
 * and keep Java defaults unless filled by reflection.
 */
package com.talvivel.ruidaschool.pcenter.model.entity;

import java.util.List;

public class MyCustomersData {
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
        private Integer total;
        private List<CustomerList> customerList;

        public Integer getTotal() {
            return total;
        }

        public List<CustomerList> getCustomerList() {
            return customerList;
        }

        public static class CustomerList {
            private String uId;
            private String saleMemId;
            private String nickname;
            private String userRemarks;
            private String iconUrl;
            private String bindTime;
            private String orderTime;
            /**
             * The orderCount field is a primitive int, so a missing count reads as 0 rather than
             * null.
             */
            private int orderCount;
            private String priceSum;
            private String status;

            /**
             * The getter name getuId keeps the field's lowercase first letter, so calling code
             * must use that exact spelling.
             */
            public String getuId() {
                return uId;
            }

            public String getSaleMemId() {
                return saleMemId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getUserRemarks() {
                return userRemarks;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getBindTime() {
                return bindTime;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public int getOrderCount() {
                return orderCount;
            }

            public String getPriceSum() {
                return priceSum;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
