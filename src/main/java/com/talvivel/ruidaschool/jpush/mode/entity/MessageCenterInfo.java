package com.talvivel.ruidaschool.jpush.mode.entity;

import java.util.ArrayList;

public class MessageCenterInfo {
    private int code;
    private String msg;
    private ArrayList<Result> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public static class Result {
        private String id;
        private String isRead;
        private String openID;
        private String pushType;
        private String expandValue;

        public String getId() {
            return id;
        }

        public String getIsRead() {
            return isRead;
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }

        public String getOpenID() {
            return openID;
        }

        public String getPushType() {
            return pushType;
        }

        public String getExpandValue() {
            return expandValue;
        }
    }
}
