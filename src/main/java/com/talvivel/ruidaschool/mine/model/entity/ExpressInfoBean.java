/*
 * Reply describing an order's delivery: an int isNotNull, a channel, the order id, and the
 * receiving address.
 */
package com.talvivel.ruidaschool.mine.model.entity;

public class ExpressInfoBean {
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
        private int isNotNull;
        private String channel;
        private String orderID;
        /**
         * Reuses ReceiverAddressBean.ResultBean, so a change to that type changes how this field
         * parses too.
         */
        private ReceiverAddressBean.ResultBean userAddress;

        public int getIsNotNull() {
            return isNotNull;
        }

        public String getChannel() {
            return channel;
        }

        public String getOrderID() {
            return orderID;
        }

        public ReceiverAddressBean.ResultBean getUserAddress() {
            return userAddress;
        }
    }
}
