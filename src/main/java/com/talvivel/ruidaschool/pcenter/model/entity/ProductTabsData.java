/*
 * Wraps an int code, a message and a Result whose only content is a list of ProductTypeList
 * entries, each with an int type, an int category and a name.
 */
package com.talvivel.ruidaschool.pcenter.model.entity;

import java.util.List;

public class ProductTabsData {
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
        private List<ProductTypeList> productTypeList;

        public List<ProductTypeList> getProductTypeList() {
            return productTypeList;
        }

        public static class ProductTypeList {
            /**
             * The type and category fields are primitive ints, so unset values read as 0.
             */
            private int type;
            private int category;
            private String name;

            public int getType() {
                return type;
            }

            public int getCategory() {
                return category;
            }

            public String getName() {
                return name;
            }
        }
    }
}
