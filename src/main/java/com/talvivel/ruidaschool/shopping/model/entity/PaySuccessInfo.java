/*
 * Wraps a payment result under a code and message. The ResultBean carries the paid amount, a
 * numeric and a text order identifier, group order counters, a study flag, the pay style, and a
 * list of ClassTeacherBean entries pairing a class name with a teacher QR value. Values are only
 * stored and returned; nothing derives one from another.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;
import java.util.List;

public class PaySuccessInfo implements Serializable{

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

        private String payMoney;
        /**
         * orderID is a primitive int, so an unset value reads 0. orderIDCode is a separate String
         * that this class never keeps in step with it.
         */
        private int orderID;
        private String orderIDCode;
        /**
         * isGroupOrder, residuePeople and toStudy are ints with no range checks, so negative
         * counts are stored unchanged.
         */
        private int isGroupOrder;
        private int residuePeople;
        private int toStudy;
        private String payStyle;

        public int getIsGroupOrder() {
            return isGroupOrder;
        }

        public void setIsGroupOrder(int isGroupOrder) {
            this.isGroupOrder = isGroupOrder;
        }

        public int getResiduePeople() {
            return residuePeople;
        }

        public void setResiduePeople(int residuePeople) {
            this.residuePeople = residuePeople;
        }

        public String getOrderIDCode() {
            return orderIDCode;
        }

        public void setOrderIDCode(String orderIDCode) {
            this.orderIDCode = orderIDCode;
        }

        /**
         * Declared among the accessors rather than with the other fields, which Java allows. It
         * stays null until setClassTeacher is called.
         */
        private List<ClassTeacherBean> classTeacher;

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public int getOrderID() {
            return orderID;
        }

        public void setOrderID(int orderID) {
            this.orderID = orderID;
        }

        public int getToStudy() {
            return toStudy;
        }

        public void setToStudy(int toStudy) {
            this.toStudy = toStudy;
        }

        public String getPayStyle() {
            return payStyle;
        }

        public void setPayStyle(String payStyle) {
            this.payStyle = payStyle;
        }

        /**
         * Returns the stored list itself, so a caller that changes it changes this result.
         */
        public List<ClassTeacherBean> getClassTeacher() {
            return classTeacher;
        }

        public void setClassTeacher(List<ClassTeacherBean> classTeacher) {
            this.classTeacher = classTeacher;
        }

        /**
         * Serializable like its enclosing classes, so a ResultBean holding teacher entries
         * serializes as a whole when the list itself is serializable.
         */
        public static class ClassTeacherBean implements Serializable{
            private String className;
            private String teacherQR;

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public String getTeacherQR() {
                return teacherQR;
            }

            public void setTeacherQR(String teacherQR) {
                this.teacherQR = teacherQR;
            }
        }
    }
}
