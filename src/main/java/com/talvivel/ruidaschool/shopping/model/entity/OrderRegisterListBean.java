/*
 * Holds an int code, a message and a list of ResultBean entries. Each entry is an order with an
 * id, an int shopType, a payment string, a count and a list of ItemListBean items. Values are
 * stored by reference and returned unchanged, and no count or sum is checked against the lists.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The third-party orders the user registered.
 */
public class OrderRegisterListBean implements Serializable {
    private int code;
    private String msg;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        private String orderID;
        private int shopType;
        /**
         * Text rather than a number, so any sum over the list needs each entry parsed.
         */
        private String payment;
        private int totalNum;
        /**
         * Stays null until set, and its size is not compared with totalNum anywhere here.
         */
        private List<ItemListBean> itemList;

        public String getOrderID() {
            return orderID;
        }

        public void setOrderID(String orderID) {
            this.orderID = orderID;
        }

        public int getShopType() {
            return shopType;
        }

        public void setShopType(int shopType) {
            this.shopType = shopType;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        public void setItemList(List<ItemListBean> itemList) {
            this.itemList = itemList;
        }

        /**
         * Holds only a name, a second title and an image path. It has no price or quantity, unlike
         * the ListBean lines in MyOrderDetailsInfo.
         */
        public static class ItemListBean implements Serializable {
            private String productName;
            private String secondTitle;
            private String productImg;

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getSecondTitle() {
                return secondTitle;
            }

            public void setSecondTitle(String secondTitle) {
                this.secondTitle = secondTitle;
            }

            public String getProductImg() {
                return productImg;
            }

            public void setProductImg(String productImg) {
                this.productImg = productImg;
            }
        }
    }
}
