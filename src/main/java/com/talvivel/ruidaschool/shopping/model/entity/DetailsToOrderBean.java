/*
 * Holds the confirm-order answer in three levels. The first level is the code and message. The
 * second is a ResultBean with string amounts, a coupon count, a user coupon id and a default
 * address. The products come both as one ProductInfoBean and as a ProductListBean list of named
 * groups, whose ListBean rows each carry id, name, subtitle, image, price and quantity. Every
 * nested class is Serializable with getters and setters, and nothing here computes a value, so
 * totals and the shown address come straight from the fields.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The order to confirm (from "buy now" or from the cart): products, amounts, default address.
 */
public class DetailsToOrderBean implements Serializable {
    private int code;
    private String msg;
    /**
     * Null when the answer has no result; chained getters then throw NullPointerException.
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
     * Implements Serializable so the whole tree can be serialized; the same holds for each nested
     * class below, and each List must be a serializable implementation.
     */
    public static class ResultBean implements Serializable {
        /**
         * All money values from here to afterAmount are server text. Nothing in this class parses
         * or sums them or checks them against each other, so the order total is not derived here,
         * and each value must be converted before arithmetic.
         */
        private String totalAmount;
        private String freightAmount;
        private String subtractAmount;
        private String grouponHeadAmount;
        private String couponAmount;
        /**
         * An int count that reads 0 when missing, so 0 can mean either no coupons or no key.
         */
        private int couponNum;
        private String discountsAmount;
        private String afterAmount;
        /**
         * Kept as text, unlike couponNum; a missing key gives null, not an empty string.
         */
        private String userCouponID;
        /**
         * May be null when the answer lacks an address; check it before reading its parts.
         */
        private DefaultAddressBean defaultAddress;
        /**
         * Holds a single product, while productList below holds grouped ones. Nothing here says
         * which of the two the server fills, so null-check both.
         */
        private ProductInfoBean productInfo;
        /**
         * Each entry is a ProductListBean, held in the order it was set; nothing here sorts or
         * merges groups.
         */
        private List<ProductListBean> productList;

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getFreightAmount() {
            return freightAmount;
        }

        public void setFreightAmount(String freightAmount) {
            this.freightAmount = freightAmount;
        }

        public String getSubtractAmount() {
            return subtractAmount;
        }

        public void setSubtractAmount(String subtractAmount) {
            this.subtractAmount = subtractAmount;
        }

        public String getGrouponHeadAmount() {
            return grouponHeadAmount;
        }

        public void setGrouponHeadAmount(String grouponHeadAmount) {
            this.grouponHeadAmount = grouponHeadAmount;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public int getCouponNum() {
            return couponNum;
        }

        public void setCouponNum(int couponNum) {
            this.couponNum = couponNum;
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

        public String getUserCouponID() {
            return userCouponID;
        }

        public void setUserCouponID(String userCouponID) {
            this.userCouponID = userCouponID;
        }

        public DefaultAddressBean getDefaultAddress() {
            return defaultAddress;
        }

        public void setDefaultAddress(DefaultAddressBean defaultAddress) {
            this.defaultAddress = defaultAddress;
        }

        public ProductInfoBean getProductInfo() {
            return productInfo;
        }

        public void setProductInfo(ProductInfoBean productInfo) {
            this.productInfo = productInfo;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        /**
         * The address is split into province, city, area and street fields; nothing here joins
         * them, so the caller builds the display line.
         */
        public static class DefaultAddressBean implements Serializable {
            /**
             * An int id that reads 0 when absent, so 0 cannot be told apart from a missing address
             * id.
             */
            private int postHisID;
            private String fullName;
            /**
             * Kept as text, so leading zeros or a plus sign pass through unchanged.
             */
            private String mobile;
            private String provinceName;
            private String cityName;
            private String areaName;
            private String address;

            public int getPostHisID() {
                return postHisID;
            }

            public void setPostHisID(int postHisID) {
                this.postHisID = postHisID;
            }

            public String getFullName() {
                return fullName;
            }

            public void setFullName(String fullName) {
                this.fullName = fullName;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }

        /**
         * Describes one product with its picture under productPic, not productImg as in ListBean
         * below, so code that shows either kind must read the right getter.
         */
        public static class ProductInfoBean implements Serializable {
            private String productName;
            private String secondTitle;
            private String productPic;
            /**
             * Plain text, with no fixed set of values in this class.
             */
            private String category;
            /**
             * The price is text and num is an int; their product is not stored here, so a line
             * total must be computed after parsing the price.
             */
            private String price;
            private int num;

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

            public String getProductPic() {
                return productPic;
            }

            public void setProductPic(String productPic) {
                this.productPic = productPic;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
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
        }

        /**
         * Names one group of products together with its rows. GetCartListBean.CartListBean has the
         * same name-plus-list shape, but the two are separate types.
         */
        public static class ProductListBean implements Serializable {
            private String name;
            /**
             * May be null or empty; a group with no rows is not removed here.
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
             * One product row in a group. productID is a String here while GetCartListBean keeps
             * it as an int, so matching rows across the two needs a conversion.
             */
            public static class ListBean implements Serializable {
                private String productID;
                private String productName;
                private String secondTitle;
                private String productImg;
                /**
                 * The price is text again, and num reads 0 when missing.
                 */
                private String price;
                private int num;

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

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }
            }
        }
    }
}
