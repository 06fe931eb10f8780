// Stand-in for the RongCloud IM SDK's member-of-a-group profile (io.rong.imlib.model.GroupUserInfo);
// the SDK is not served. It holds the nickname a user carries in one group.
package io.rong.imlib.model;

public class GroupUserInfo {

    private final String groupId;
    private final String userId;
    private final String nickname;

    public GroupUserInfo(String groupId, String userId, String nickname) {
        this.groupId = groupId;
        this.userId = userId;
        this.nickname = nickname;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }
}
