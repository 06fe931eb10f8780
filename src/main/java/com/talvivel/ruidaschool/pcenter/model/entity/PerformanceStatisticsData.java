/*
 * Wraps an int code, a message and a Result with a nullable Integer total, brokerage and sale sum
 * strings and a list of OrderList rows. Each row holds order, user and trade identifiers, user and
 * product names, brokerage type and value, order state, price, brokerage and order time, every one
 * a String. The fields are only read through getters and keep Java defaults unless filled by
 * reflection.
 */
package com.talvivel.ruidaschool.pcenter.model.entity;

import java.util.List;

public class PerformanceStatisticsData {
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
        /**
         * Total is an Integer and may be null, so it should be unboxed only after a null check.
         */
        private Integer total;
        /**
         * The sums are kept as Strings apart from the rows, and nothing here adds up the rows'
         * brokerage or price to check them.
         */
        private String brokerageSum;
        private String saleSum;
        private List<OrderList> orderList;

        public Integer getTotal() {
            return total;
        }

        public String getBrokerageSum() {
            return brokerageSum;
        }

        public String getSaleSum() {
            return saleSum;
        }

        public List<OrderList> getOrderList() {
            return orderList;
        }

        public static class OrderList {
            private String orderID;
            private String userID;
            private String userName;
            private String productName;
            private String brokerageType;
            private String brokerageValue;
            private String orderState;
            private String price;
            private String brokerage;
            private String orderTime;
            /**
             * The eduTradeNo and tradeNo fields are two separate trade identifiers kept side by
             * side.
             */
            private String eduTradeNo;
            private String tradeNo;

            public String getOrderID() {
                return orderID;
            }

            public String getUserID() {
                return userID;
            }

            public String getUserName() {
                return userName;
            }

            public String getProductName() {
                return productName;
            }

            public String getBrokerageType() {
                return brokerageType;
            }

            public String getBrokerageValue() {
                return brokerageValue;
            }

            public String getOrderState() {
                return orderState;
            }

            public String getPrice() {
                return price;
            }

            public String getBrokerage() {
                return brokerage;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public String getEduTradeNo() {
                return eduTradeNo;
            }

            public String getTradeNo() {
                return tradeNo;
            }
        }
    }
}
