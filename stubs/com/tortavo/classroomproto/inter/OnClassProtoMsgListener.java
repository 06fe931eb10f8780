// Stand-in for the live-class SDK's room protocol client (classroomproto), absent from the project:
// the callbacks the class screen receives from the room server (the live-class media host).
package com.tortavo.classroomproto.inter;

import com.tortavo.classnetlib.proto.IPPort;
import com.tortavo.classroomproto.bean.TopUserVideoIndex;
import com.tortavo.classroomproto.bean.WbUserVideoPos;

import java.util.List;

public interface OnClassProtoMsgListener {
    void connectResult(long resultCode, long proxyid, String desc);

    void userInNotify(long userId, int userType, String name);

    void userOutNotify(long userId);

    void onError(Exception e);

    IPPort onGetNewAddress();

    void userChatMgr(long userid, long toUserId, long chatStatus);

    void KickoutUserRq(long proxyId, long kickoutProxyId);

    void chatMgr(boolean isOpen);

    void userListRs(long maxnum, List<h.a_2.hq.b_2> userlist);

    void slaveCountRs(long num);

    void userNumberBC(long transfer, long num);

    void teacherUpMediaBC(long mediatype, String streamname, int width, int height, String id);

    void masterTeacherEnterSyncRq(String s);

    void masterTeacherEnterSyncRs(int i);

    void masterTeacherLeaveSyncRq(String s);

    void masterTeacherLeaveSyncRs(int i);

    void teacherDownMediaBC(String s);

    void masterTeacherInOut(int startCount, String type, long receId);

    void classTypeAndUpMediaNotify(int classtype, int mediaTag);

    void userListNotify(List<h.a_2.eu.b_2> userlist);

    void stopAuthorize(long userId);

    void userAuthorizeRs(long resultCode, int userType);

    void topUserVideosIndex(List<TopUserVideoIndex> list);

    void soureOpRs(long resultCode);

    void disableChatUserList(List<Long> list);

    void mediaSubUserNotify(List<h.a_2.dm.b_2> list);

    void mgrTopPosMediaUserIndexRs(long resultCode);

    void userLogOut(int type, long userId);

    void wbUserVideoPosAll(List<WbUserVideoPos> wbUserVideoPosList);

    void wbUserVideoPosBC(WbUserVideoPos wbUserVideoPos);

    void userMediaOpBC(long opcode, int type, int open);

    void userMediaOpRq(long userProxyId, long toProxyId, int stream, int mediaType);

    void masterTokenRs(int type, String roomId, String token);

    void roomInfo(String s, String s1, String s2);

    void userStatusList(List<h.a_2.hy.b_2> list);

    void roomTransMessageRq(long reqId, long roomInstProxyId, int msgType, String msg);

    void mediaPlayStart(String mediaType, String mediaList, long lon, long duration, String mediaName);

    void mediaPlayPause(String mediaType, String mediaList, long lon, long duration, String mediaName);

    void mediaPlayStop(String mediaName, long ts);

    void wbNotifyUserClickRs(long l, long l1, long l2);

    void getUserLikeInfoRq(long l, long l1);

    void userAudioVideoNotify(int i, int i1);

    void WbNotifyUserClickRq(long l, long l1, int i);

    void WbNotifyUserInteractiveRq(long l, long l1, int i);

    void wbNotifyUserInteractiveRs(long l, long l1, long l2);

    void roomUserMediaMgrRs(long l, long l1, long l2);

    void sendLikesBC(long l);

    void kickoutUserRs(long l, long l1, long l2);

    void duplicateLoginKickout();

    void roomTimeOutNotify(String timeStart, String timeLong);

    void liveClassUserInNotify(long useId, String useName, int i2, int userType);

    void liveClassUserOutNotify(long useId);
}
