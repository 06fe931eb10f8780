/*
 * Holds a group-notice reply: an outer code and message, plus a ResultBean with the notice text,
 * its author, the author's role and the time. Being Serializable, it can be put into a Bundle or
 * Intent extra.
 */
package com.talvivel.ruidaschool.chat.model.entity;

import java.io.Serializable;

/**
 * A class group's notice and who wrote it.
 */
public class ClassNoticeBean implements Serializable {
    /**
     * ChatRepository parses GROUP_NOTICE replies into this class. The presenters in this module
     * treat code 1 as success and otherwise show msg.
     */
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

    public static class ResultBean implements Serializable {
        private String userName;
        private String portraitUri;
        /**
         * The notice text. GroupInfoBean uses the same field name for the group's notice.
         */
        private String nContent;
        /**
         * Kept as the server's string; no date parsing happens here.
         */
        private String updateTime;
        /**
         * True when the notice's author holds the class-teacher role.
         */
        private boolean classTeacherRole;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }

        public String getNContent() {
            return nContent;
        }

        public void setNContent(String nContent) {
            this.nContent = nContent;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public boolean isClassTeacherRole() {
            return classTeacherRole;
        }

        public void setClassTeacherRole(boolean classTeacherRole) {
            this.classTeacherRole = classTeacherRole;
        }
    }
}
