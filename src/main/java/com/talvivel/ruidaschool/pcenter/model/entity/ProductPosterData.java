/*
 * Wraps an int code, a message and a Result with an icon URL, an h5QrCodeUrl string, a Member
 * block of name and promotion name, and a ProductInfo block. This ProductInfo is its own nested
 * type, with a name, second title, picture path and two price strings. It is not BookProductData's
 * ProductInfo despite the shared simple name. The getters only return stored fields.
 */
package com.talvivel.ruidaschool.pcenter.model.entity;

public class ProductPosterData {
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
        private String h5QrCodeUrl;
        private Member member;
        private ProductInfo productInfo;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getH5QrCodeUrl() {
            return h5QrCodeUrl;
        }

        public Member getMember() {
            return member;
        }

        public ProductInfo getProductInfo() {
            return productInfo;
        }

        public static class Member {
            private String name;
            private String promotionName;

            public String getName() {
                return name;
            }

            public String getPromotionName() {
                return promotionName;
            }
        }

        /**
         * This type is declared inside ProductPosterData.Result, so an import must name the
         * enclosing class to avoid picking up another ProductInfo.
         */
        public static class ProductInfo {
            private String productName;
            private String secondTitle;
            private String picPath;
            private String price;
            private String theirPrice;

            public String getProductName() {
                return productName;
            }

            public String getSecondTitle() {
                return secondTitle;
            }

            public String getPicPath() {
                return picPath;
            }

            public String getPrice() {
                return price;
            }

            public String getTheirPrice() {
                return theirPrice;
            }
        }
    }
}
