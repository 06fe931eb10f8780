// Stand-in for the RongCloud IM kit's @-mention manager; the SDK is not served. Without a chat
// input bar (no IM connection) a picked member has nowhere to be inserted.
package io.rong.imkit.mention;

import io.rong.imlib.model.UserInfo;

public class RongMentionManager {

    private static final RongMentionManager INSTANCE = new RongMentionManager();
    private IMentionedInputListener mentionedInputListener;

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void setMentionedInputListener(IMentionedInputListener listener) {
        this.mentionedInputListener = listener;
    }

    public void mentionMember(UserInfo userInfo) {
    }
}
