/*
 * Holds one tracking record under a code and message wrapper. The ResultBean names the carrier,
 * tracking code, state, delivery contact and receiver address, and keeps a list of TracesBean
 * steps with action, time, location and station text. All fields are plain stored values: no
 * method sorts the steps, parses times or relates the state to the traces.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;
import java.util.List;

public class LogisticsInfo implements Serializable{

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
         * Most fields start with a capital letter, and Java serialization matches fields by these
         * exact names, so renaming one makes earlier serialized copies lose that value.
         */
        private String EBusinessID;
        private String ShipperName;
        private String ShipperCode;
        private String StateEx;
        private String Location;
        /**
         * State and StateEx are separate Strings, and nothing here keeps them consistent with each
         * other.
         */
        private String State;
        /**
         * Success is a primitive boolean, so it reads false both when set false and when never
         * set.
         */
        private boolean Success;
        private String LogisticCode;
        private String DeliveryMan;
        private String DeliveryManTel;
        private String ShipperIcon;
        private String receiverAddress;
        /**
         * The steps keep the order of the list given; this class never sorts or deduplicates them.
         */
        private List<TracesBean> Traces;

        public String getStateEx() {
            return StateEx;
        }

        /**
         * The parameter differs from the field only in case, so the bare field name on the left
         * refers to the field and no this. is needed.
         */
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

        public String getDeliveryManTel() {
            return DeliveryManTel;
        }

        public void setDeliveryManTel(String deliveryManTel) {
            DeliveryManTel = deliveryManTel;
        }

        public boolean isSuccess() {
            return Success;
        }

        public void setSuccess(boolean success) {
            Success = success;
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
         * Returns the stored list itself, or null when never set, so callers should check before
         * iterating.
         */
        public List<TracesBean> getTraces() {
            return Traces;
        }

        public void setTraces(List<TracesBean> traces) {
            Traces = traces;
        }

        public static class TracesBean implements Serializable{

            /**
             * A separate class from LogisticsListBean.ResultBean.TracesBean even though both
             * declare the same four fields, so one cannot be assigned to the other.
             */
            private String Action;
            private String AcceptTime;
            private String Location;
            private String AcceptStation;

            public String getAction() {
                return Action;
            }

            /**
             * The parameter has the same name as the field, so this. is required. Without it the
             * parameter would be assigned to itself and the field would stay null.
             */
            public void setAction(String Action) {
                this.Action = Action;
            }

            public String getAcceptStation() {
                return AcceptStation;
            }

            public void setAcceptStation(String AcceptStation) {
                this.AcceptStation = AcceptStation;
            }

            public String getAcceptTime() {
                return AcceptTime;
            }

            /**
             * AcceptTime is text, so ordering steps by time needs parsing. String order matches
             * time order only for fixed-width formats.
             */
            public void setAcceptTime(String AcceptTime) {
                this.AcceptTime = AcceptTime;
            }

            public String getLocation() {
                return Location;
            }

            public void setLocation(String Location) {
                this.Location = Location;
            }
        }
    }
}
