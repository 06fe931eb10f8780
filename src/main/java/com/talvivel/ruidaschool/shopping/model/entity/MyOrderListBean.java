/*
 * Holds one page of an order list: an int code, a message and a list of ResultBean entries, each a
 * compact order summary with a list of ChildOrderListBean product previews. Each class only stores
 * and returns what it is given, by reference. It has no paging fields of its own, so nothing here
 * records which page the entries belong to.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's orders.
 */
public class MyOrderListBean implements Serializable {
    private int code;
    private String msg;
    /**
     * A list here, unlike the single result object in MyOrderDetailsInfo. It is null until set.
     */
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
        private String orderId;
        private int payStatus;
        /**
         * A second int status beside payStatus. Both default to 0, and no rule here relates one to
         * the other.
         */
        private int finalPayStatus;
        private String payMoney;
        private String productTypes;
        /**
         * productNum and totalNum are separate ints with no check tying them to each other or to
         * the size of childOrderList.
         */
        private int productNum;
        private int totalNum;
        /**
         * A String here, while the same-named field in MyOrderDetailsInfo.ResultBean is an int.
         */
        private String marginGroupNum;
        private String customerID;
        private List<ChildOrderListBean> childOrderList;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public int getFinalPayStatus() {
            return finalPayStatus;
        }

        public void setFinalPayStatus(int finalPayStatus) {
            this.finalPayStatus = finalPayStatus;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getProductTypes() {
            return productTypes;
        }

        public void setProductTypes(String productTypes) {
            this.productTypes = productTypes;
        }

        public int getProductNum() {
            return productNum;
        }

        public void setProductNum(int productNum) {
            this.productNum = productNum;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public String getMarginGroupNum() {
            return marginGroupNum;
        }

        public void setMarginGroupNum(String marginGroupNum) {
            this.marginGroupNum = marginGroupNum;
        }

        public String getCustomerID() {
            return customerID;
        }

        public void setCustomerID(String customerID) {
            this.customerID = customerID;
        }

        public List<ChildOrderListBean> getChildOrderList() {
            return childOrderList;
        }

        public void setChildOrderList(List<ChildOrderListBean> childOrderList) {
            this.childOrderList = childOrderList;
        }

        /**
         * Each element is a short product preview. Its underscore field names carry into the
         * accessors, getSale_tag and getCover_url, so the bean property names keep the
         * underscores.
         */
        public static class ChildOrderListBean implements Serializable {
            private String productName;
            private String sale_tag;
            private String cover_url;

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getSale_tag() {
                return sale_tag;
            }

            public void setSale_tag(String sale_tag) {
                this.sale_tag = sale_tag;
            }

            public String getCover_url() {
                return cover_url;
            }

            public void setCover_url(String cover_url) {
                this.cover_url = cover_url;
            }
        }
    }
}
