/*
 * Static factories turn each chat call's arguments into a RequestParams, and all of them go
 * through create. Each RequestParams carries the request id, the current base URL, the endpoint
 * path and a name-to-value map. The id later picks the response bean in ChatRepository and the
 * path picks the server endpoint, so each id constant is used together with the PATH constant of
 * the same stem. Several factories fill userID or currentUserID from PageExtra.getUid()
 * themselves, so they read the signed-in user at the moment they are called.
 */
package com.talvivel.ruidaschool.chat.model.api;

import com.talvivel.ruidaschool.app.model.entity.HttpsSwitch;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import java.util.WeakHashMap;

/**
 * Requests of the class chat: the user's class groups, a group's info, members and notice, a
 * member's profile, and the group settings kept by the school's server (nicknames, remarks,
 * notices, muting, removing members). Messages themselves go through the IM SDK. Each id selects
 * the response type in ChatRepository.
 */
public class ChatApi {

    /**
     * These ids are the case labels in ChatRepository.fetchFromNetwork. They must stay distinct
     * compile-time constants for that switch to compile.
     */
    public static final int GROUP_LIST = 0;
    public static final int GROUP_INFO = 1;
    public static final int GROUP_MEMBERS = 2;
    public static final int MEMBER_INFO = 3;
    public static final int USER_INFO = 4;
    public static final int UPDATE_NICK_NAME = 5;
    public static final int UPDATE_REMARK = 6;
    public static final int GROUP_NOTICE = 7;
    public static final int SAVE_NOTICE = 8;
    public static final int GROUP_MUTE = 9;
    public static final int MEMBER_MUTE = 10;
    public static final int DELETE_MEMBERS = 11;

    /**
     * Each path is passed next to the base URL that HttpsSwitch returns when the request is built.
     */
    public static final String GROUP_LIST_PATH = "/ruiSchool/chat/getChatToken";
    public static final String GROUP_INFO_PATH = "/ruiSchool/chat/getGroupInfo";
    public static final String GROUP_MEMBERS_PATH = "/ruiSchool/chat/getGroupMembers";
    public static final String MEMBER_INFO_PATH = "/ruiSchool/chat/getGroupMemberInfo";
    public static final String USER_INFO_PATH = "/ruiSchool/chat/getUserInfo";
    public static final String UPDATE_NICK_NAME_PATH = "/ruiSchool/chat/updateGroupNickName";
    public static final String UPDATE_REMARK_PATH = "/ruiSchool/chat/updateRemark";
    public static final String GROUP_NOTICE_PATH = "/ruiSchool/chat/getGroupNotice";
    public static final String SAVE_NOTICE_PATH = "/ruiSchool/chat/saveGroupNotice";
    public static final String GROUP_MUTE_PATH = "/ruiSchool/chat/setGroupMute";
    public static final String MEMBER_MUTE_PATH = "/ruiSchool/chat/setMemberMute";
    public static final String DELETE_MEMBERS_PATH = "/ruiSchool/chat/deleteGroupMembers";

    /**
     * Always for the signed-in user. The reply is parsed as a ChatTokenBean, whose result holds
     * the group list.
     */
    public static RequestParams getGroupList() {
        return create(GROUP_LIST, GROUP_LIST_PATH, "userID", PageExtra.getUid());
    }

    public static RequestParams getGroupInfo(String userId, String groupId) {
        return create(GROUP_INFO, GROUP_INFO_PATH, "userID", userId, "groupID", groupId);
    }

    public static RequestParams getGroupMembers(String groupId) {
        return create(GROUP_MEMBERS, GROUP_MEMBERS_PATH, "groupID", groupId);
    }

    /**
     * currentUserID names the viewer, whose own remark on the member is answered (a remark is kept by
     * the user who wrote it, updateRemark's userID).
     */
    public static RequestParams getMemberInfo(String userId, String groupId) {
        return create(MEMBER_INFO, MEMBER_INFO_PATH, "userID", userId, "groupID", groupId, "currentUserID", PageExtra.getUid());
    }

    /**
     * Like getMemberInfo but with no group, so no groupID is sent.
     */
    public static RequestParams getUserInfo(String userId) {
        return create(USER_INFO, USER_INFO_PATH, "userID", userId, "currentUserID", PageExtra.getUid());
    }

    public static RequestParams updateNickName(String userId, String groupId, String nickName) {
        return create(UPDATE_NICK_NAME, UPDATE_NICK_NAME_PATH, "userID", userId, "groupID", groupId, "nickName", nickName);
    }

    /**
     * userID is the user who writes the remark, and targetUserID is the member the remark names.
     */
    public static RequestParams updateRemark(String userId, String targetUserId, String remark) {
        return create(UPDATE_REMARK, UPDATE_REMARK_PATH, "userID", userId, "targetUserID", targetUserId, "remark", remark);
    }

    public static RequestParams getGroupNotice(String groupId) {
        return create(GROUP_NOTICE, GROUP_NOTICE_PATH, "groupID", groupId);
    }

    /**
     * The author is always the signed-in user; no caller can pass another id.
     */
    public static RequestParams saveNotice(String groupId, String content) {
        return create(SAVE_NOTICE, SAVE_NOTICE_PATH, "userID", PageExtra.getUid(), "groupID", groupId, "content", content);
    }

    /**
     * state is passed through as text, and the values it may take are set by the server.
     */
    public static RequestParams setGroupMute(String teacherId, String groupId, String state) {
        return create(GROUP_MUTE, GROUP_MUTE_PATH, "userID", teacherId, "groupID", groupId, "state", state);
    }

    public static RequestParams setMemberMute(String userId, String groupId, String state) {
        return create(MEMBER_MUTE, MEMBER_MUTE_PATH, "userID", userId, "groupID", groupId, "state", state);
    }

    /**
     * userIds travels as a single string in one userIDs field, so any joining of several ids is up
     * to the caller.
     */
    public static RequestParams deleteMembers(String groupId, String userIds) {
        return create(DELETE_MEMBERS, DELETE_MEMBERS_PATH, "groupID", groupId, "userIDs", userIds);
    }

    /**
     * keyValues alternate name and value.
     */
    private static RequestParams create(int id, String path, String... keyValues) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The test i + 1 < length drops a trailing name that has no value. With five keyValues the
        // loop reads pairs 0-1 and 2-3 and ignores index 4. A repeated name keeps its last value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A null value is sent as the empty string. For example, updateRemark(id, target,
            // null) sends remark as empty text instead of leaving the field out.
            params.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        // The base URL is read on each call, so a change in HttpsSwitch applies to every request
        // built after it. Every chat request asks for 3 retries.
        return new RequestParams(id, HttpsSwitch.getInstance().getBaseUrl(), path, params).setRetryCount(3);
    }
}
