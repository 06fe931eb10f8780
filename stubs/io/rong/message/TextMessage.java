// Stand-in for the RongCloud IM SDK's text message body (io.rong.message.TextMessage); the SDK is
// not served.
package io.rong.message;

import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {

    private final String content;
    private MentionedInfo mentionedInfo;

    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }
}
