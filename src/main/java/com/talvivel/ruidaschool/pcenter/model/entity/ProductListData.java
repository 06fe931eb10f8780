/*
 * Wraps an int code, a message and a Result with a nullable Integer total and ProductList rows.
 * Each row has a product id, an int product type, a name, a logo, two price strings and a
 * commission string. Fields are never assigned inside the class and keep Java defaults unless set
 * by reflection.
 */
package com.talvivel.ruidaschool.pcenter.model.entity;

import java.util.List;

public class ProductListData {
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
        private Integer total;
        private List<ProductList> productList;

        public Integer getTotal() {
            return total;
        }

        public List<ProductList> getProductList() {
            return productList;
        }

        public static class ProductList {
            private String productId;
            /**
             * The productType field is a primitive int, so an unset type reads as 0 and can't be
             * told apart here from a real 0.
             */
            private int productType;
            private String productName;
            private String logo;
            private String price;
            private String theirPrice;
            private String commodityCommission;

            public String getProductId() {
                return productId;
            }

            public int getProductType() {
                return productType;
            }

            public String getProductName() {
                return productName;
            }

            public String getLogo() {
                return logo;
            }

            public String getPrice() {
                return price;
            }

            public String getTheirPrice() {
                return theirPrice;
            }

            public String getCommodityCommission() {
                return commodityCommission;
            }
        }
    }
}
