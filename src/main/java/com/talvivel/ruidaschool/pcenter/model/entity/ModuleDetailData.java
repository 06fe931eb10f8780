/*
 * Wraps an int code, a message and a Result with a short URL, a list of ProductList entries and a
 * SaleMember block of name, promotion name and icon URL. ProductList is the only type in the file
 * with a setter, for sort. A sort value can therefore be changed after the object is built, while
 * every other field is read-only from outside. Its productId and sort match the first two fields
 * of ModuleProductSort.
 */
package com.talvivel.ruidaschool.pcenter.model.entity;

import java.util.List;

public class ModuleDetailData {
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
        private String shortUrl;
        private List<ProductList> list;
        private SaleMember saleMember;

        public String getShortUrl() {
            return shortUrl;
        }

        public List<ProductList> getList() {
            return list;
        }

        public SaleMember getSaleMember() {
            return saleMember;
        }

        public static class ProductList {
            private String productId;
            private String productName;
            private String price;
            private String logo;
            private String commodityCommission;
            /**
             * The sort field is a primitive int, so a product with no sort value reads as 0.
             */
            private int sort;

            public String getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getPrice() {
                return price;
            }

            public String getLogo() {
                return logo;
            }

            public String getCommodityCommission() {
                return commodityCommission;
            }

            public int getSort() {
                return sort;
            }

            /**
             * The setter overwrites the stored sort in place, so any list holding this object sees
             * the new value, and no reordering is done here.
             */
            public void setSort(int sort) {
                this.sort = sort;
            }
        }

        public static class SaleMember {
            private String name;
            private String promotionName;
            private String iconUrl;

            public String getName() {
                return name;
            }

            public String getPromotionName() {
                return promotionName;
            }

            public String getIconUrl() {
                return iconUrl;
            }
        }
    }
}
