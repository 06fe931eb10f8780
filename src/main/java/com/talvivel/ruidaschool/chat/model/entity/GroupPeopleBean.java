/*
 * A GROUP_MEMBERS reply: a list of member ResultBeans under the usual code and message. Each
 * member carries an id, a name and nickname, a portrait, an index letter, two teacher-role flags
 * and a mute flag from the server. Each also has a selection flag that starts false and can be set
 * by client code, either through the public field or through its accessors.
 */
package com.talvivel.ruidaschool.chat.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The members of a class group. letter is the index letter of the member's name (from the server), isSelect the local pick state.
 */
public class GroupPeopleBean implements Serializable {
    private int code;
    private String msg;
    /**
     * A list, unlike the single ResultBean of the other chat beans. Expect null when the reply
     * carries no result.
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

    public static class ResultBean implements Serializable {
        private String userID;
        private String userName;
        private String userNickName;
        private String portraitUri;
        private String letter;
        /**
         * The two teacher roles are separate flags, so one member can carry both or neither.
         */
        private boolean classTeacherRole;
        private boolean answerTeacherRole;
        /**
         * This member's own mute flag, the one MEMBER_MUTE sets. It is stored apart from the
         * group-wide flag in GroupInfoBean.
         */
        private boolean muteState;
        /**
         * Public and also reachable through isSelect() and setSelect, so code may change it either
         * way. It is false on each new bean unless something sets it.
         */
        public boolean isSelect;
        
        public boolean isSelect() {
            return isSelect;
        }
        
        public void setSelect(boolean select) {
            isSelect = select;
        }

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

        public String getPortraitUri() {
            return portraitUri;
        }

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public boolean isClassTeacherRole() {
            return classTeacherRole;
        }

        public void setClassTeacherRole(boolean classTeacherRole) {
            this.classTeacherRole = classTeacherRole;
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
