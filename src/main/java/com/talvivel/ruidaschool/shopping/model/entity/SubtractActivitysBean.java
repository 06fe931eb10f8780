/*
 * Holds a response whose result is a list of activities directly, not a wrapper object. Each
 * ResultBean carries its rule values, counts, fit flags and a list of ProListBean products with
 * id, price and cover. Every nested class is static and Serializable so the list travels with the
 * outer object. Ints default to 0 and lists to null when absent.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The full-reduction activities and some of their products.
 */
public class SubtractActivitysBean implements Serializable {
    private int code;
    private String msg;
    /**
     * Sits straight under the envelope; it is null until set and may be empty, so check both
     * before indexing.
     */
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
        private String activityID;
        private String name;
        /**
         * ruleType, fitProductType and the isFit fields are plain ints that no method here
         * interprets, and an unset one reads as 0.
         */
        private int ruleType;
        /**
         * fullMoney and subtractMoney are floats, so a value such as 0.1 is held only
         * approximately, and comparisons against other amounts should allow for that.
         */
        private float fullMoney;
        private float subtractMoney;
        /**
         * Kept apart from proList, and nothing here keeps the two equal, so an activity may report
         * more products than the list holds.
         */
        private int activityProCount;
        private int fitProductType;
        private int isFitWs;
        private int isFitMs;
        private int isFitTs;
        /**
         * Null until set; when iterating, take sizes from the list itself rather than from
         * activityProCount.
         */
        private List<ProListBean> proList;

        public String getActivityID() {
            return activityID;
        }

        public void setActivityID(String activityID) {
            this.activityID = activityID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRuleType() {
            return ruleType;
        }

        public void setRuleType(int ruleType) {
            this.ruleType = ruleType;
        }

        public float getFullMoney() {
            return fullMoney;
        }

        public void setFullMoney(float fullMoney) {
            this.fullMoney = fullMoney;
        }

        public float getSubtractMoney() {
            return subtractMoney;
        }

        public void setSubtractMoney(float subtractMoney) {
            this.subtractMoney = subtractMoney;
        }

        public int getActivityProCount() {
            return activityProCount;
        }

        public void setActivityProCount(int activityProCount) {
            this.activityProCount = activityProCount;
        }

        public int getFitProductType() {
            return fitProductType;
        }

        public void setFitProductType(int fitProductType) {
            this.fitProductType = fitProductType;
        }

        public int getIsFitWs() {
            return isFitWs;
        }

        public void setIsFitWs(int isFitWs) {
            this.isFitWs = isFitWs;
        }

        public int getIsFitMs() {
            return isFitMs;
        }

        public void setIsFitMs(int isFitMs) {
            this.isFitMs = isFitMs;
        }

        public int getIsFitTs() {
            return isFitTs;
        }

        public void setIsFitTs(int isFitTs) {
            this.isFitTs = isFitTs;
        }

        public List<ProListBean> getProList() {
            return proList;
        }

        public void setProList(List<ProListBean> proList) {
            this.proList = proList;
        }

        public static class ProListBean implements Serializable {
            private String productID;
            /**
             * Unlike the activity amounts, product prices are text and must be parsed before any
             * arithmetic with fullMoney or subtractMoney.
             */
            private String sale_price;
            private String cover_url;

            public String getProductID() {
                return productID;
            }

            public void setProductID(String productID) {
                this.productID = productID;
            }

            public String getSale_price() {
                return sale_price;
            }

            public void setSale_price(String sale_price) {
                this.sale_price = sale_price;
            }

            public String getCover_url() {
                return cover_url;
            }

            public void setCover_url(String cover_url) {
                this.cover_url = cover_url;
            }
        }
    }
}
