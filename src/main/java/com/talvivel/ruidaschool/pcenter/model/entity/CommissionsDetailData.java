/*
 * Wraps an int code, a message and a Result with a name, a state, two sum strings and a list of
 * BatchList entries. Each entry has a creation time, details, a closed start and end date, an
 * arrival amount and a remark. The class only exposes getters and never assigns its fields, so an
 * absent result or list reads as null and callers must check before iterating.
 */
package com.talvivel.ruidaschool.pcenter.model.entity;

import java.util.List;

public class CommissionsDetailData {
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
        private String name;
        private String state;
        private String isBrokerageSum;
        private String waitBrokerageSum;
        /**
         * The list is null rather than empty when not filled, because the field has no
         * initializer.
         */
        private List<BatchList> batchList;

        public String getName() {
            return name;
        }

        public String getState() {
            return state;
        }

        public String getIsBrokerageSum() {
            return isBrokerageSum;
        }

        public String getWaitBrokerageSum() {
            return waitBrokerageSum;
        }

        public List<BatchList> getBatchList() {
            return batchList;
        }

        public static class BatchList {
            private String createdTime;
            private String details;
            private String closedStartDate;
            private String closedEndDate;
            /**
             * Amounts and dates are plain Strings here, so any numeric or date handling is left to
             * the caller.
             */
            private String arrivalAmount;
            private String remark;

            public String getCreatedTime() {
                return createdTime;
            }

            public String getDetails() {
                return details;
            }

            public String getClosedStartDate() {
                return closedStartDate;
            }

            public String getClosedEndDate() {
                return closedEndDate;
            }

            public String getArrivalAmount() {
                return arrivalAmount;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
