/*
 * Holds several tracking records under a code and message wrapper. Each ResultBean carries carrier
 * details, state, delivery contact, receiver address, an express amount and a list of
 * ExpressItemBean lines. Unlike LogisticsInfo, each record holds a single TracesBean rather than a
 * list of steps. No method computes totals or checks that the item amounts match expressAmount;
 * every getter returns what its setter last stored.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;
import java.util.List;

public class LogisticsListBean implements Serializable{

    private int code;
    private String msg;
    /**
     * Java serialization of this bean succeeds only when the runtime list is serializable, as
     * ArrayList is. A null list is simply written as null.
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

    public static class ResultBean implements Serializable{

        /**
         * The capitalized field names let setters with lower-case parameters assign without this.
         * Java serialization matches fields by these exact names, so renaming one drops its value
         * from older serialized copies.
         */
        private String DeliveryMan;
        private String DeliveryManTel;
        private String EBusinessID;
        private String LogisticCode;
        private String Location;
        private String ShipperCode;
        private String ShipperIcon;
        private String ShipperName;
        private String State;
        private String StateEx;
        /**
         * Success is a primitive boolean, so an unset value reads false, the same as an explicit
         * false.
         */
        private boolean Success;
        /**
         * Traces holds one step object, not a list as in LogisticsInfo.ResultBean, so data with
         * several steps does not fit here.
         */
        private TracesBean Traces;
        /**
         * expressAmount is a String, as are the item amounts. Any sum or comparison needs parsing
         * and handling of null.
         */
        private String expressAmount;
        private String receiverAddress;
        private List<ExpressItemBean> expressItem;

        public String getExpressAmount() {
            return expressAmount;
        }

        public void setExpressAmount(String expressAmount) {
            this.expressAmount = expressAmount;
        }

        /**
         * Returns the stored list itself, so a caller that modifies it changes this record.
         * Returns null when never set.
         */
        public List<ExpressItemBean> getExpressItem() {
            return expressItem;
        }

        public void setExpressItem(List<ExpressItemBean> expressItem) {
            this.expressItem = expressItem;
        }

        public String getStateEx() {
            return StateEx;
        }

        public void setStateEx(String stateEx) {
            StateEx = stateEx;
        }

        public String getShipperName() {
            return ShipperName;
        }

        public void setShipperName(String shipperName) {
            ShipperName = shipperName;
        }

        public String getShipperCode() {
            return ShipperCode;
        }

        public void setShipperCode(String shipperCode) {
            ShipperCode = shipperCode;
        }

        public TracesBean getTraces() {
            return Traces;
        }

        public void setTraces(TracesBean traces) {
            Traces = traces;
        }

        public String getEBusinessID() {
            return EBusinessID;
        }

        public void setEBusinessID(String EBusinessID) {
            this.EBusinessID = EBusinessID;
        }

        public String getDeliveryMan() {
            return DeliveryMan;
        }

        public void setDeliveryMan(String deliveryMan) {
            DeliveryMan = deliveryMan;
        }

        public boolean isSuccess() {
            return Success;
        }

        public void setSuccess(boolean success) {
            Success = success;
        }

        public String getDeliveryManTel() {
            return DeliveryManTel;
        }

        public void setDeliveryManTel(String deliveryManTel) {
            DeliveryManTel = deliveryManTel;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.receiverAddress = receiverAddress;
        }

        public String getLogisticCode() {
            return LogisticCode;
        }

        public void setLogisticCode(String logisticCode) {
            LogisticCode = logisticCode;
        }

        public String getState() {
            return State;
        }

        public void setState(String state) {
            State = state;
        }

        public String getShipperIcon() {
            return ShipperIcon;
        }

        public void setShipperIcon(String shipperIcon) {
            ShipperIcon = shipperIcon;
        }

        public String getLocation() {
            return Location;
        }

        public void setLocation(String location) {
            Location = location;
        }

        /**
         * Separate from LogisticsInfo.ResultBean.TracesBean despite having the same four fields.
         * Its setters take lower-case parameters, so they assign the fields directly.
         */
        public static class TracesBean implements Serializable{

            private String Action;
            private String AcceptTime;
            private String Location;
            private String AcceptStation;

            public String getAction() {
                return Action;
            }

            public void setAction(String action) {
                Action = action;
            }

            public String getAcceptStation() {
                return AcceptStation;
            }

            public void setAcceptStation(String acceptStation) {
                AcceptStation = acceptStation;
            }

            public String getAcceptTime() {
                return AcceptTime;
            }

            public void setAcceptTime(String acceptTime) {
                AcceptTime = acceptTime;
            }

            public String getLocation() {
                return Location;
            }

            public void setLocation(String location) {
                Location = location;
            }
        }

        /**
         * One item line. amount and totalAmount are Strings with no relation enforced between
         * them, and hName is reached through gethName and sethName, which keep the field's
         * lower-case h.
         */
        public static class ExpressItemBean implements Serializable{

            private String amount;
            private String hName;
            private String totalAmount;

            public String getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String gethName() {
                return hName;
            }

            public void sethName(String hName) {
                this.hName = hName;
            }
        }
    }
}
