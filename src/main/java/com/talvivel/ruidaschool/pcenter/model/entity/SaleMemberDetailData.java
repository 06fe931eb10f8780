/*
 * Wraps an int code, a message and a Result with an icon URL, brokerage and sale sums, a customer
 * count, a total, a SaleMember block of name and phone, and a list of OrderList rows. Each row
 * holds order and user ids, product name, brokerage type and value, order state, brokerage, price,
 * order time, channel and pay type, all Strings. The class has only getters and never assigns its
 * fields, so they keep Java defaults unless filled by reflection.
 */
package com.talvivel.ruidaschool.pcenter.model.entity;

import java.util.List;

public class SaleMemberDetailData {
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
        private String iconUrl;
        private String brokerageSum;
        /**
         * The customerNum and total fields are boxed Integers and may be null, so unboxing either
         * without a check throws NullPointerException.
         */
        private Integer customerNum;
        private String saleSum;
        private Integer total;
        private SaleMember saleMember;
        /**
         * The list is null rather than empty when absent, because the field has no initializer.
         */
        private List<OrderList> orderList;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getBrokerageSum() {
            return brokerageSum;
        }

        public Integer getCustomerNum() {
            return customerNum;
        }

        public String getSaleSum() {
            return saleSum;
        }

        public Integer getTotal() {
            return total;
        }

        public SaleMember getSaleMember() {
            return saleMember;
        }

        public List<OrderList> getOrderList() {
            return orderList;
        }

        /**
         * This is its own nested type with a name and phone, separate from ModuleDetailData's
         * SaleMember of the same simple name.
         */
        public static class SaleMember {
            private String name;
            private String phone;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }
        }

        public static class OrderList {
            private String orderID;
            private String userID;
            private String productName;
            private String brokerageType;
            private String brokerageValue;
            private String orderState;
            private String brokerage;
            private String price;
            private String orderTime;
            private String channel;
            private String payType;

            public String getOrderID() {
                return orderID;
            }

            public String getUserID() {
                return userID;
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

            public String getBrokerage() {
                return brokerage;
            }

            public String getPrice() {
                return price;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public String getChannel() {
                return channel;
            }

            public String getPayType() {
                return payType;
            }
        }
    }
}
