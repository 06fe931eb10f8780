/*
 * Wraps a status code, a message and one ResultBean payload. The payload carries order money and
 * time values plus a list of HbfqBean entries, each holding two amounts, a count and a selection
 * flag. The classes only store values: no method validates, converts or links fields, and result
 * and hbfqList stay null until set.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Each nested class also implements Serializable so the whole tree can be serialized. Java
 * serialization throws NotSerializableException if any field value it reaches is not serializable.
 */
public class CashRegisterBean implements Serializable{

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

    public static class ResultBean implements Serializable{

        /**
         * Money and time values are kept as Strings, so callers must parse them before arithmetic
         * or comparison. surplusTime and eachPrin are ints that read 0 until set.
         */
        private String payMoney;
        private String currencyTotal;
        private int surplusTime;
        private String orderEndTime;
        private int eachPrin;
        private String commodityType;
        private String orderStartTime;

        /**
         * Returns the stored list itself, so a caller that adds, removes or reselects entries
         * changes this bean's state.
         */
        public ArrayList<HbfqBean> getHbfqList() {
            return hbfqList;
        }

        public void setHbfqList(ArrayList<HbfqBean> hbfqList) {
            this.hbfqList = hbfqList;
        }

        /**
         * Declared as the concrete ArrayList, which is serializable, so a serialized ResultBean
         * keeps its entries.
         */
        private ArrayList<HbfqBean> hbfqList;

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getCurrencyTotal() {
            return currencyTotal;
        }

        public void setCurrencyTotal(String currencyTotal) {
            this.currencyTotal = currencyTotal;
        }

        public int getSurplusTime() {
            return surplusTime;
        }

        public void setSurplusTime(int surplusTime) {
            this.surplusTime = surplusTime;
        }

        public String getOrderEndTime() {
            return orderEndTime;
        }

        public void setOrderEndTime(String orderEndTime) {
            this.orderEndTime = orderEndTime;
        }

        public int getEachPrin() {
            return eachPrin;
        }

        public void setEachPrin(int eachPrin) {
            this.eachPrin = eachPrin;
        }

        public String getCommodityType() {
            return commodityType;
        }

        public void setCommodityType(String commodityType) {
            this.commodityType = commodityType;
        }

        public String getOrderStartTime() {
            return orderStartTime;
        }

        public void setOrderStartTime(String orderStartTime) {
            this.orderStartTime = orderStartTime;
        }

        public static class HbfqBean implements Serializable{

            private String fqMoney;
            private String dayMoney;
            /**
             * fq is an int that reads 0 until set; nothing here ties it to fqMoney or dayMoney.
             */
            private int fq;

            /**
             * Defaults to false. Nothing in these classes keeps at most one entry selected, so a
             * caller wanting a single choice must clear the other entries itself.
             */
            private boolean isSelect;

            public boolean isSelect() {
                return isSelect;
            }

            /**
             * Named setSelect to pair with isSelect, following the boolean bean pattern where the
             * property name drops the is prefix.
             */
            public void setSelect(boolean select) {
                isSelect = select;
            }

            public String getFqMoney() {
                return fqMoney;
            }

            public void setFqMoney(String fqMoney) {
                this.fqMoney = fqMoney;
            }

            public String getDayMoney() {
                return dayMoney;
            }

            public void setDayMoney(String dayMoney) {
                this.dayMoney = dayMoney;
            }

            public int getFq() {
                return fq;
            }

            public void setFq(int fq) {
                this.fq = fq;
            }
        }
    }
}
