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
        private int openID;
        private String pushType;
        private String expandValue;
        private String title;
        private String content;
        private String createTime;

        public String getId() {
            return id;
        }

        public String getIsRead() {
            return isRead;
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }

        public int getOpenID() {
            return openID;
        }

        public String getPushType() {
            return pushType;
        }

        public String getExpandValue() {
            return expandValue;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
