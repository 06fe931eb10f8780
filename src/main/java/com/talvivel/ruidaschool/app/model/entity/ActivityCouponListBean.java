/*
 * Holds the activity coupon list reply for DataRouter's id 39. Result is a list of coupons, each
 * with id, name, category, amounts, validity times and status, all as strings.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class ActivityCouponListBean {
    private int code;
    private String msg;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String category;
        private String couponID;
        private String couponName;
        /**
         * The money amounts are strings, so parse them before comparing: as text "9" sorts after
         * "10".
         */
        private String deductionMoney;
        private String endTime;
        private String fullMoney;
        private String startTime;
        private String status;

        public String getCategory() {
            return category;
        }

        public String getCouponID() {
            return couponID;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getDeductionMoney() {
            return deductionMoney;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getFullMoney() {
            return fullMoney;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStatus() {
            return status;
        }
    }
}
