// Stand-in for the RongCloud IM client (io.rong.imlib.RongIMClient); the SDK is not served and
// its IM server can't be had. This phone has no IM account and never connects, so every call
// that needs the IM store answers NOT_CONNECTED, as an unconnected client does.
package io.rong.imlib;

import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.SearchConversationResult;

/**
 * Never connects, so each lookup or setting method answers the given callback at once, on the
 * calling thread, with NOT_CONNECTED (value -1) and never calls onSuccess; a null callback throws
 * NullPointerException.
 */
public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    public enum ErrorCode {
        NOT_CONNECTED(-1, "IM未连接");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {

        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public void searchConversations(String keyword, Conversation.ConversationType[] types,
            String[] objectNames, ResultCallback<List<SearchConversationResult>> callback) {
        callback.onError(ErrorCode.NOT_CONNECTED);
    }

    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword,
            int count, long beginTime, ResultCallback<List<Message>> callback) {
        callback.onError(ErrorCode.NOT_CONNECTED);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        callback.onError(ErrorCode.NOT_CONNECTED);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus status,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        callback.onError(ErrorCode.NOT_CONNECTED);
    }

    public void getConversation(Conversation.ConversationType type, String targetId,
            ResultCallback<Conversation> callback) {
        callback.onError(ErrorCode.NOT_CONNECTED);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
            ResultCallback<Boolean> callback) {
        callback.onError(ErrorCode.NOT_CONNECTED);
    }
}
