/*
 * Holds the after-sales records of one order as a code, a message and a flat list of Result rows,
 * one per product line. Each row carries order and detail ids, product text and image, price,
 * quantity and pay status. Getters and setters let both a parser and client code fill or change
 * each field.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The after-sales (refund) records of an order.
 */
public class AfterSaleListBean implements Serializable {
    private int code;
    private String msg;
    /**
     * A list rather than a wrapper object, unlike most answers here; it may be null when absent,
     * so check before looping.
     */
    private List<Result> result;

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

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * Also implements Serializable, since serializing the outer bean would otherwise fail on its
     * rows; the List that holds them must itself be a serializable implementation.
     */
    public static class Result implements Serializable {
        private String orderID;
        private String detailID;
        private String productType;
        private String productName;
        private String secondTitle;
        private String productImg;
        /**
         * The price stays as the text that was sent; nothing here parses it, so convert it before
         * any sum and handle null.
         */
        private String price;
        private int num;
        /**
         * An int, so it reads 0 when absent.
         */
        private int payStatus;

        public String getOrderID() {
            return orderID;
        }

        public void setOrderID(String orderID) {
            this.orderID = orderID;
        }

        public String getDetailID() {
            return detailID;
        }

        public void setDetailID(String detailID) {
            this.detailID = detailID;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }
    }
}
