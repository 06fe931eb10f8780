/*
 * Holds the cart answer: code and message, then a ResultBean with one AmountBean of totals and a
 * list of CartListBean groups. Each group has a name and ListBean rows for its products. Each row
 * carries an id, texts, two prices, quantity, a buy limit, an int tick flag and a boolean
 * stop-sale flag. All levels are Serializable, and setters let client code change a row in place.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The cart: products grouped by kind, and the amounts of the ticked ones.
 */
public class GetCartListBean implements Serializable {
    private int code;
    private String msg;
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

    public static class ResultBean implements Serializable {
        /**
         * One set of amounts for the whole cart, not per group; nothing here recomputes it when a
         * row's setNum or setIsChecked changes.
         */
        private AmountBean amount;
        /**
         * The groups keep the order they were set in; the list may be null or empty.
         */
        private List<CartListBean> cartList;

        public AmountBean getAmount() {
            return amount;
        }

        public void setAmount(AmountBean amount) {
            this.amount = amount;
        }

        public List<CartListBean> getCartList() {
            return cartList;
        }

        public void setCartList(List<CartListBean> cartList) {
            this.cartList = cartList;
        }

        public static class AmountBean implements Serializable {
            /**
             * The money values stay as server text; nothing here parses or adds them, so convert
             * before arithmetic and expect null for missing keys.
             */
            private String totalAmount;
            private String couponAmount;
            private String subtractAmount;
            private String discountsAmount;
            private String afterAmount;
            /**
             * An int count, so a missing key reads as 0, the same as an empty selection.
             */
            private int checkedNum;

            public String getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }

            public String getCouponAmount() {
                return couponAmount;
            }

            public void setCouponAmount(String couponAmount) {
                this.couponAmount = couponAmount;
            }

            public String getSubtractAmount() {
                return subtractAmount;
            }

            public void setSubtractAmount(String subtractAmount) {
                this.subtractAmount = subtractAmount;
            }

            public String getDiscountsAmount() {
                return discountsAmount;
            }

            public void setDiscountsAmount(String discountsAmount) {
                this.discountsAmount = discountsAmount;
            }

            public String getAfterAmount() {
                return afterAmount;
            }

            public void setAfterAmount(String afterAmount) {
                this.afterAmount = afterAmount;
            }

            public int getCheckedNum() {
                return checkedNum;
            }

            public void setCheckedNum(int checkedNum) {
                this.checkedNum = checkedNum;
            }
        }

        public static class CartListBean implements Serializable {
            private String name;
            /**
             * May be null or empty; check it before binding rows.
             */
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
             * Serializable, as each level must be for the outer cart to serialize.
             */
            public static class ListBean implements Serializable {
                /**
                 * The id is an int here but a String in the order and coupon beans, so code that
                 * moves a row between them must convert it.
                 */
                private int productID;
                private String productName;
                private String secondTitle;
                private String productImg;
                private String price;
                /**
                 * A second price string beside price; the class does not compare the two, so
                 * choosing which one to show is up to the caller.
                 */
                private String theirPrice;
                /**
                 * num and maxBuyNum are plain ints with no check between them here; setNum stores
                 * any value, including one above maxBuyNum or below 1.
                 */
                private int num;
                /**
                 * Reads 0 when the key is missing, the same value a server 0 would give.
                 */
                private int maxBuyNum;
                /**
                 * The tick state is an int while stopSale is a boolean, so the two flags are read
                 * differently: isChecked by comparing it with the server's values, stopSale
                 * directly.
                 */
                private int isChecked;
                /**
                 * A boolean field, so the getter is isStopSale rather than getStopSale; a parser
                 * that matches by field name sees the key stopSale.
                 */
                private boolean stopSale;

                public int getProductID() {
                    return productID;
                }

                public void setProductID(int productID) {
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

                public String getTheirPrice() {
                    return theirPrice;
                }

                public void setTheirPrice(String theirPrice) {
                    this.theirPrice = theirPrice;
                }

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public int getMaxBuyNum() {
                    return maxBuyNum;
                }

                public void setMaxBuyNum(int maxBuyNum) {
                    this.maxBuyNum = maxBuyNum;
                }

                public int getIsChecked() {
                    return isChecked;
                }

                public void setIsChecked(int isChecked) {
                    this.isChecked = isChecked;
                }

                public boolean isStopSale() {
                    return stopSale;
                }

                public void setStopSale(boolean stopSale) {
                    this.stopSale = stopSale;
                }
            }
        }
    }
}
