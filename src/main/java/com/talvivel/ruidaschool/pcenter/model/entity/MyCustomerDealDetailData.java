/*
 * Wraps an int code, a message and a Result whose only content is a list of OrderList rows. Each
 * row carries order, user and trade identifiers, product name and type, order state and time,
 * channel, price and pay type, all as Strings. Fields are never assigned inside the class, so they
 * hold Java defaults unless set by reflection.
 */
package com.talvivel.ruidaschool.pcenter.model.entity;

import java.util.List;

public class MyCustomerDealDetailData {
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
         * The list is null, not empty, when absent, so callers must check before iterating.
         */
        private List<OrderList> orderList;

        public List<OrderList> getOrderList() {
            return orderList;
        }

        public static class OrderList {
            private String orderID;
            private String userID;
            private String eduTradeNo;
            private String productName;
            /**
             * The productType field is a String here, while the ProductList in ProductListData
             * keeps it as an int, so comparing the two needs a conversion.
             */
            private String productType;
            private String orderState;
            private String orderTime;
            private String channel;
            private String price;
            private String payType;

            public String getOrderID() {
                return orderID;
            }

            public String getUserID() {
                return userID;
            }

            public String getEduTradeNo() {
                return eduTradeNo;
            }

            public String getProductName() {
                return productName;
            }

            public String getProductType() {
                return productType;
            }

            public String getOrderState() {
                return orderState;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public String getChannel() {
                return channel;
            }

            public String getPrice() {
                return price;
            }

            public String getPayType() {
                return payType;
            }
        }
    }
}
