// Stand-in for the RongCloud IM kit entry (io.rong.imkit.RongIM); the SDK is not served and its
// IM server can't be had. Opening a conversation works as the kit does it, by a
// rong://<package>/conversation/<type>?targetId=&title= VIEW intent that the app's chat screen
// receives; sending needs a connection this phone (no IM account) never has, and with no account
// the kit keeps no profile cache, so profile refreshes have nothing to update.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.GroupUserInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private static ConversationListBehaviorListener conversationListBehaviorListener;
    private static ConversationClickListener conversationClickListener;

    public interface ConversationListBehaviorListener {
        boolean onConversationClick(Context context, View view, UIConversation uiConversation);

        boolean onConversationLongClick(Context context, View view, UIConversation uiConversation);

        boolean onConversationPortraitClick(Context context,
                Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context,
                Conversation.ConversationType conversationType, String targetId);
    }

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType,
                UserInfo userInfo, String targetId);

        boolean onUserPortraitLongClick(Context context,
                Conversation.ConversationType conversationType, UserInfo userInfo, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void setConversationListBehaviorListener(
            ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    /** No IM user is logged in on this phone, so the id is empty. */
    public String getCurrentUserId() {
        return "";
    }

    public void startConversation(Context context, Conversation.ConversationType type,
            String targetId, String title, Long fixedMsgSentTime) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title, null);
    }

    public void sendMessage(Message message, String pushContent, String pushData,
            RongIMClient.ResultCallback<Message> callback) {
        if (callback != null) {
            callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
        }
    }

    public void refreshGroupInfoCache(Group group) {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    public void refreshGroupUserInfoCache(GroupUserInfo groupUserInfo) {
    }
}
