/*
 * Holds one order response: an int code, a message and one ResultBean carrying the order's ids,
 * int status fields, money amounts as text, postal details and a two-level product list.
 * ResultBean.productList holds groups (ProductListBean), each with a name and its own list of
 * order lines (ListBean). So a line is reached as result, then productList at index i, then list
 * at index j. Every class stores what it is given and returns it unchanged, with no checks or
 * derived values. All three classes implement Serializable, so the nested order can be passed as
 * one serialized object.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One order with its products, amounts, address and payment (own orders and registered third-party orders).
 */
public class MyOrderDetailsInfo implements Serializable {
    /**
     * Starts at 0 and is not consulted by any getter, so reading result does not depend on it
     * here.
     */
    private int code;
    private String msg;
    /**
     * Null until set. Every later getter chain starts here, so a null result fails on the next
     * dereference.
     */
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Pure data holder. It has no methods beyond accessors, computes no totals and does not relate
     * its fields to one another, so any consistency between them comes from whoever fills it.
     */
    public static class ResultBean implements Serializable {
        /**
         * orderID and orderIdCode are separate String fields with nothing here tying one to the
         * other. Callers must pick the one they need rather than treat them as the same value.
         */
        private String orderID;
        private String orderIdCode;
        /**
         * orderType, shopType, payStatus and payStyle are plain ints that default to 0. No value
         * is checked or named here, so 0 cannot be told apart from never set.
         */
        private int orderType;
        private int shopType;
        private int payStatus;
        private int payStyle;
        private String orderTime;
        private String payTime;
        private String eduTradeNo;
        /**
         * An int with no unit stated or enforced here. It defaults to 0 when absent.
         */
        private int surplusTime;
        /**
         * Declared int here, while the field with the same name in MyOrderListBean.ResultBean is a
         * String. Code moving the value between the two must convert it.
         */
        private int marginGroupNum;
        private String customerID;
        private String yewu;
        private String region;
        private String postPeoName;
        private String postPhone;
        private String postHistory;
        /**
         * All eight money fields from here down are Strings, so this class does no sums or
         * rounding. A caller working out, for example, a total minus a discount must parse each
         * one and handle null or empty text itself. Nothing here says how the fields add up.
         */
        private String totalAmount;
        private String fare;
        private String favourableMoney;
        private String grouponHeadMoney;
        private String couponMoney;
        private String changePrice;
        /**
         * Because the field is named getMoney, its bean accessors come out as getGetMoney and
         * setGetMoney.
         */
        private String getMoney;
        private String payMoney;
        /**
         * The top level of the two-level product structure. It may be null or empty, and each
         * group inside has its own list that can also be null.
         */
        private List<ProductListBean> productList;

        public String getOrderID() {
            return orderID;
        }

        public void setOrderID(String orderID) {
            this.orderID = orderID;
        }

        public String getOrderIdCode() {
            return orderIdCode;
        }

        public void setOrderIdCode(String orderIdCode) {
            this.orderIdCode = orderIdCode;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public int getShopType() {
            return shopType;
        }

        public void setShopType(int shopType) {
            this.shopType = shopType;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public int getPayStyle() {
            return payStyle;
        }

        public void setPayStyle(int payStyle) {
            this.payStyle = payStyle;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getEduTradeNo() {
            return eduTradeNo;
        }

        public void setEduTradeNo(String eduTradeNo) {
            this.eduTradeNo = eduTradeNo;
        }

        public int getSurplusTime() {
            return surplusTime;
        }

        public void setSurplusTime(int surplusTime) {
            this.surplusTime = surplusTime;
        }

        public int getMarginGroupNum() {
            return marginGroupNum;
        }

        public void setMarginGroupNum(int marginGroupNum) {
            this.marginGroupNum = marginGroupNum;
        }

        public String getCustomerID() {
            return customerID;
        }

        public void setCustomerID(String customerID) {
            this.customerID = customerID;
        }

        public String getYewu() {
            return yewu;
        }

        public void setYewu(String yewu) {
            this.yewu = yewu;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getPostPeoName() {
            return postPeoName;
        }

        public void setPostPeoName(String postPeoName) {
            this.postPeoName = postPeoName;
        }

        public String getPostPhone() {
            return postPhone;
        }

        public void setPostPhone(String postPhone) {
            this.postPhone = postPhone;
        }

        public String getPostHistory() {
            return postHistory;
        }

        public void setPostHistory(String postHistory) {
            this.postHistory = postHistory;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getFare() {
            return fare;
        }

        public void setFare(String fare) {
            this.fare = fare;
        }

        public String getFavourableMoney() {
            return favourableMoney;
        }

        public void setFavourableMoney(String favourableMoney) {
            this.favourableMoney = favourableMoney;
        }

        public String getGrouponHeadMoney() {
            return grouponHeadMoney;
        }

        public void setGrouponHeadMoney(String grouponHeadMoney) {
            this.grouponHeadMoney = grouponHeadMoney;
        }

        public String getCouponMoney() {
            return couponMoney;
        }

        public void setCouponMoney(String couponMoney) {
            this.couponMoney = couponMoney;
        }

        public String getChangePrice() {
            return changePrice;
        }

        public void setChangePrice(String changePrice) {
            this.changePrice = changePrice;
        }

        public String getGetMoney() {
            return getMoney;
        }

        public void setGetMoney(String getMoney) {
            this.getMoney = getMoney;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        /**
         * One named group of order lines. name labels the group, and list holds that group's
         * ListBean lines in order.
         */
        public static class ProductListBean implements Serializable {
            private String name;
            private List<ListBean> list;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One order line. It carries both orderID and childOrderID, so a line names its parent
             * order and a child order without the holder having to look them up.
             */
            public static class ListBean implements Serializable {
                private String orderID;
                private String childOrderID;
                private String productID;
                private String productName;
                private String secondTitle;
                private String productImg;
                private String price;
                /**
                 * A line-level amount separate from ResultBean.payMoney. Nothing here requires the
                 * line amounts to add up to the order amount.
                 */
                private String payMoney;
                /**
                 * An int count that defaults to 0. It is not multiplied by price anywhere in this
                 * class.
                 */
                private int num;
                private int refundID;
                private int isRefund;
                /**
                 * Held as a String rather than a boolean, so any check on it must compare text.
                 */
                private String stopSale;

                public String getOrderID() {
                    return orderID;
                }

                public void setOrderID(String orderID) {
                    this.orderID = orderID;
                }

                public String getChildOrderID() {
                    return childOrderID;
                }

                public void setChildOrderID(String childOrderID) {
                    this.childOrderID = childOrderID;
                }

                public String getProductID() {
                    return productID;
                }

                public void setProductID(String productID) {
                    this.productID = productID;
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

                public String getPayMoney() {
                    return payMoney;
                }

                public void setPayMoney(String payMoney) {
                    this.payMoney = payMoney;
                }

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public int getRefundID() {
                    return refundID;
                }

                public void setRefundID(int refundID) {
                    this.refundID = refundID;
                }

                public int getIsRefund() {
                    return isRefund;
                }

                public void setIsRefund(int isRefund) {
                    this.isRefund = isRefund;
                }

                public String getStopSale() {
                    return stopSale;
                }

                public void setStopSale(String stopSale) {
                    this.stopSale = stopSale;
                }
            }
        }
    }
}
