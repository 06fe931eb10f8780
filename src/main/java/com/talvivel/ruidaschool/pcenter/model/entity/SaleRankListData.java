/*
 * Holds a ranking response as read-only data: a code and msg, then a Result with a rank, a total
 * amount, an icon URL and a list of entries that each carry a name, an icon URL and a total
 * amount. None of these classes has a setter or a constructor with arguments, so values can only
 * arrive through reflection, such as a JSON mapper; otherwise every field stays null or 0.
 */
package com.talvivel.ruidaschool.pcenter.model.entity;

import java.util.List;

public class SaleRankListData {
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
        private String rank;
        /**
         * The total is a String, so comparing or summing amounts needs parsing first, and the same
         * holds for each entry's allPrice.
         */
        private String allPrice;
        private String iconUrl;
        private List<SaleRankingList> saleRankingList;

        public String getRank() {
            return rank;
        }

        public String getAllPrice() {
            return allPrice;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public List<SaleRankingList> getSaleRankingList() {
            return saleRankingList;
        }

        public static class SaleRankingList {
            private String name;
            private String iconUrl;
            private String allPrice;

            public String getName() {
                return name;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getAllPrice() {
                return allPrice;
            }
        }
    }
}
