/*
 * Holds the products a coupon or activity applies to, in three levels. The answer holds the code
 * and message and a ResultBean. The ResultBean holds the same three string amounts as the cart
 * subtotal plus a product list. Each product carries its id, name, cover, sale tag, sale price and
 * teachers' avatars. Every level is Serializable and has getters and setters.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The products a coupon or a full-reduction activity applies to.
 */
public class CouponUseProductBean implements Serializable {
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

    /**
     * Keeps totalAmount, difference and subtractMoney under the same names as
     * CartSubtotalBean.Result, but the two types are unrelated, so values must be copied field by
     * field between them.
     */
    public static class ResultBean implements Serializable {
        private String totalAmount;
        private String difference;
        private String subtractMoney;
        /**
         * May be null or empty; check it before binding rows.
         */
        private List<ListBean> list;

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getDifference() {
            return difference;
        }

        public void setDifference(String difference) {
            this.difference = difference;
        }

        public String getSubtractMoney() {
            return subtractMoney;
        }

        public void setSubtractMoney(String subtractMoney) {
            this.subtractMoney = subtractMoney;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            /**
             * The id is text here, so comparing it with the int id in the cart answer needs a
             * conversion.
             */
            private String productID;
            private String name;
            /**
             * Uses snake-case field names, unlike the camelCase elsewhere, so the getter and
             * setter names keep the underscores too. Renaming a field changes the key that a
             * parser matching by field name looks for.
             */
            private String cover_url;
            private String sale_tag;
            private String sale_price;
            /**
             * Each teacher carries only an avatar string; the list may be null.
             */
            private List<TeachersBean> teachers;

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

            public String getCover_url() {
                return cover_url;
            }

            public void setCover_url(String cover_url) {
                this.cover_url = cover_url;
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

            public List<TeachersBean> getTeachers() {
                return teachers;
            }

            public void setTeachers(List<TeachersBean> teachers) {
                this.teachers = teachers;
            }

            public static class TeachersBean implements Serializable {
                private String avatar;

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }
            }
        }
    }
}
