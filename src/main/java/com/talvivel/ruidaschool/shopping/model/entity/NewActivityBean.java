/*
 * Holds an int code, a message and a list of ResultBean product entries. Each entry stores the id,
 * name, tag strings, two prices, a cover link and an int flag exactly as set. Nothing is computed
 * from them here.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The latest activity products.
 */
public class NewActivityBean implements Serializable {
    private int code;
    private String msg;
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
        private String productID;
        private String name;
        private String sale_tag;
        /**
         * sale_price and original_price are both Strings. Showing a reduction between them needs
         * both parsed first, and either may be null or non-numeric.
         */
        private String sale_price;
        private String original_price;
        private String cover_url;
        /**
         * An int defaulting to 0. The class gives it no named values.
         */
        private int isReserve;
        private String tag;
        /**
         * Free text stored unchanged, like tag and sale_tag.
         */
        private String affixation;

        public String getProductID() {
            return productID;
        }

        public void setProductID(String productID) {
            this.productID = productID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSale_tag() {
            return sale_tag;
        }

        public void setSale_tag(String sale_tag) {
            this.sale_tag = sale_tag;
        }

        public String getSale_price() {
            return sale_price;
        }

        public void setSale_price(String sale_price) {
            this.sale_price = sale_price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public int getIsReserve() {
            return isReserve;
        }

        public void setIsReserve(int isReserve) {
            this.isReserve = isReserve;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getAffixation() {
            return affixation;
        }

        public void setAffixation(String affixation) {
            this.affixation = affixation;
        }
    }
}
