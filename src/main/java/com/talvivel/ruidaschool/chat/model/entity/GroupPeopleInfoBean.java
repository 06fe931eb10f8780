/*
 * A MEMBER_INFO or USER_INFO reply; both ids parse into this one type, with code and message over
 * one member's ResultBean. ClassChatPresenter passes the ResultBean to its view only when code is
 * 1 and result is present. The view either shows the member or mentions them.
 */
package com.talvivel.ruidaschool.chat.model.entity;

import java.io.Serializable;

/**
 * One member's profile, in a group or on its own.
 */
public class GroupPeopleInfoBean implements Serializable {
    private int code;
    private String msg;
    /**
     * May be null. ClassChatPresenter treats a null result the same as a failed code and shows
     * msg.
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
        private String userID;
        private String userName;
        /**
         * For USER_INFO no group is sent, so what this field holds then is decided by the server.
         */
        private String userNickName;
        /**
         * Also filled for USER_INFO, which sends currentUserID just as getMemberInfo does.
         */
        private String remarks;
        private String mobilePhone;
        private String portraitUri;
        /**
         * Three separate role flags. GroupPeopleBean's member entries carry only the two teacher
         * roles and have no studentRole.
         */
        private boolean classTeacherRole;
        private boolean studentRole;
        private boolean answerTeacherRole;
        /**
         * This member's own mute flag, as in GroupPeopleBean.
         */
        private boolean muteState;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }

        public boolean isClassTeacherRole() {
            return classTeacherRole;
        }

        public void setClassTeacherRole(boolean classTeacherRole) {
            this.classTeacherRole = classTeacherRole;
        }

        public boolean isStudentRole() {
            return studentRole;
        }

        public void setStudentRole(boolean studentRole) {
            this.studentRole = studentRole;
        }

        public boolean isAnswerTeacherRole() {
            return answerTeacherRole;
        }

        public void setAnswerTeacherRole(boolean answerTeacherRole) {
            this.answerTeacherRole = answerTeacherRole;
        }

        public boolean isMuteState() {
            return muteState;
        }

        public void setMuteState(boolean muteState) {
            this.muteState = muteState;
        }
    }
}
