// Stand-in for the RongCloud IM kit's profile cache; the SDK is not served. With no IM account
// nothing is cached, so a profile is only its id: the id stands as the name, with no portrait.
package io.rong.imkit.userInfoCache;

import android.net.Uri;

import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {

    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo(String userId) {
        return new UserInfo(userId, userId, Uri.EMPTY);
    }

    public Group getGroupInfo(String groupId) {
        return new Group(groupId, groupId, Uri.EMPTY);
    }
}
