/*
 * A GROUP_INFO reply: code and message wrap one ResultBean that describes a group from the side of
 * the userID the request sent. ClassChatPresenter reads only groupID, groupName and portraitUri
 * from it, and only once code is 1 and result is present, to name the group for the IM kit.
 */
package com.talvivel.ruidaschool.chat.model.entity;

import java.io.Serializable;

/**
 * A class group as the user sees it: name, id, portrait, notice, the user's nickname in it, size and whether it is muted.
 */
public class GroupInfoBean implements Serializable {
    private int code;
    private String msg;
    /**
     * May be null. ClassChatPresenter checks it together with code before using it.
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
        private String groupID;
        private String groupName;
        /**
         * May be null or empty, in which case ClassChatPresenter hands the IM kit Uri.EMPTY
         * instead of parsing it.
         */
        private String portraitUri;
        private String nContent;
        /**
         * Depends on the userID the request sent, so the same group can answer with different
         * nicknames for different viewers.
         */
        private String userNickName;
        /**
         * The member count as the server reports it, separate from the size of any member list.
         */
        private int totalNum;
        /**
         * True when the whole group is muted; GROUP_MUTE is the request that sets this.
         */
        private boolean muteState;

        public String getGroupID() {
            return groupID;
        }

        public void setGroupID(String groupID) {
            this.groupID = groupID;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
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

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public boolean isMuteState() {
            return muteState;
        }

        public void setMuteState(boolean muteState) {
            this.muteState = muteState;
        }
    }
}
