// Stand-in for the RongCloud IM SDK's conversation search hit; the SDK is not served. With no IM
// account searches never succeed, so none is ever built here.
package io.rong.imlib.model;

public class SearchConversationResult {

    private Conversation conversation;
    private int matchCount;

    public Conversation getConversation() {
        return conversation;
    }

    public int getMatchCount() {
        return matchCount;
    }
}
