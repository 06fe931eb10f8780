/*
 * Holds the parsed response of a book search, request id 3 in SearchDataModel: a status code, a
 * message and a Result with a count and a list of book entries.
 */
package com.talvivel.ruidaschool.search.model.entity;

import java.util.List;

public class SearchBookData {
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
        /**
         * count is a boxed Integer, so it reads null rather than 0 when absent, and it is stored
         * apart from data rather than taken from the list's size.
         */
        private Integer count;
        private List<Data> data;

        public Integer getCount() {
            return count;
        }

        public List<Data> getData() {
            return data;
        }

        public static class Data {
            private int productid;
            private String productname;
            private String saletag;
            private int salecount;
            /**
             * saleprice is a string here, unlike the float saleprice of GlobalSearchData's Book.
             */
            private String saleprice;
            private String productimage;
            private String picpath;

            public int getProductid() {
                return productid;
            }

            public String getProductname() {
                return productname;
            }

            public String getSaletag() {
                return saletag;
            }

            public int getSalecount() {
                return salecount;
            }

            public String getSaleprice() {
                return saleprice;
            }

            public String getProductimage() {
                return productimage;
            }

            public String getPicpath() {
                return picpath;
            }
        }
    }
}
