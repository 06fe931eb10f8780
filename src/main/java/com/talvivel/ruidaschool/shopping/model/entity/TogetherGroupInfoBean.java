/*
 * Models a group-buy response as code, msg and a ResultBean with product, price and progress
 * fields plus a memberList of MemberListBean entries. Amounts are strings, while people counts,
 * remaining time, status and the isHead marker are ints, so price arithmetic needs parsing first.
 * All classes are static nested and Serializable, and none of them derives or checks one field
 * from another.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A group buy: product, prices, members and the time left.
 */
public class TogetherGroupInfoBean implements Serializable {
    private int code;
    private String msg;
    /**
     * Null until set, so check it before reading any group field.
     */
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

    public static class ResultBean implements Serializable {
        private String productID;
        private String activityID;
        private String productName;
        private String secondTitle;
        private String productImg;
        /**
         * price, payMoney and saveMoney are three independent strings, and saveMoney is not
         * computed from the other two: for price "99" and payMoney "69" it holds whatever was set,
         * which need not be "30".
         */
        private String price;
        private String payMoney;
        private String saveMoney;
        /**
         * peopleNum and residuePeople are set separately, and nothing keeps residuePeople equal to
         * peopleNum minus the size of memberList; with peopleNum 3 and two members, residuePeople
         * still reads as whatever value was given.
         */
        private int peopleNum;
        private int residuePeople;
        /**
         * An int that defaults to 0 when unset, so an absent value cannot be told apart from no
         * time left.
         */
        private int residueTime;
        /**
         * Also defaults to 0, and no method here maps it to states.
         */
        private int status;
        private String teacherQR;
        /**
         * Null until set and possibly empty, so check it before iterating members.
         */
        private List<MemberListBean> memberList;

        public String getProductID() {
            return productID;
        }

        public void setProductID(String productID) {
            this.productID = productID;
        }

        public String getActivityID() {
            return activityID;
        }

        public void setActivityID(String activityID) {
            this.activityID = activityID;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getSecondTitle() {
            return secondTitle;
        }

        public void setSecondTitle(String secondTitle) {
            this.secondTitle = secondTitle;
        }

        public String getProductImg() {
            return productImg;
        }

        public void setProductImg(String productImg) {
            this.productImg = productImg;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getSaveMoney() {
            return saveMoney;
        }

        public void setSaveMoney(String saveMoney) {
            this.saveMoney = saveMoney;
        }

        public int getPeopleNum() {
            return peopleNum;
        }

        public void setPeopleNum(int peopleNum) {
            this.peopleNum = peopleNum;
        }

        public int getResiduePeople() {
            return residuePeople;
        }

        public void setResiduePeople(int residuePeople) {
            this.residuePeople = residuePeople;
        }

        public int getResidueTime() {
            return residueTime;
        }

        public void setResidueTime(int residueTime) {
            this.residueTime = residueTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTeacherQR() {
            return teacherQR;
        }

        public void setTeacherQR(String teacherQR) {
            this.teacherQR = teacherQR;
        }

        public List<MemberListBean> getMemberList() {
            return memberList;
        }

        public void setMemberList(List<MemberListBean> memberList) {
            this.memberList = memberList;
        }

        public static class MemberListBean implements Serializable {
            private String userName;
            private String headIconUrl;
            /**
             * The join time is kept as text, so sort or compare entries only after parsing it.
             */
            private String addTime;
            /**
             * An int flag defaulting to 0; nothing here ensures that at most one member in the
             * list has it set.
             */
            private int isHead;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getHeadIconUrl() {
                return headIconUrl;
            }

            public void setHeadIconUrl(String headIconUrl) {
                this.headIconUrl = headIconUrl;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            public int getIsHead() {
                return isHead;
            }

            public void setIsHead(int isHead) {
                this.isHead = isHead;
            }
        }
    }
}
