// Stand-in for the RongCloud IM SDK's message (io.rong.imlib.model.Message); the SDK is not
// served. It travels between screens as a Parcelable, text bodies included.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import io.rong.message.TextMessage;

public class Message implements Parcelable {

    private static final String TEXT_OBJECT_NAME = "RC:TxtMsg";

    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;
    private String senderUserId;
    private long sentTime;
    private String objectName;
    private ReadReceiptInfo readReceiptInfo = new ReadReceiptInfo(new HashMap<String, Long>());

    private Message() {
    }

    public static Message obtain(String targetId, Conversation.ConversationType type,
            MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        message.objectName = content instanceof TextMessage ? TEXT_OBJECT_NAME : null;
        message.sentTime = System.currentTimeMillis();
        return message;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public String getObjectName() {
        return objectName;
    }

    public ReadReceiptInfo getReadReceiptInfo() {
        return readReceiptInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetId);
        dest.writeString(conversationType == null ? null : conversationType.name());
        // Only a TextMessage body survives parceling, and only as its text, so any other content
        // comes back null and a text's MentionedInfo is lost; the RongCloud SDK parcels the whole
        // MessageContent.
        dest.writeString(content instanceof TextMessage
                ? ((TextMessage) content).getContent() : null);
        dest.writeString(senderUserId);
        dest.writeLong(sentTime);
        dest.writeString(objectName);
        dest.writeSerializable(readReceiptInfo.getRespondUserIdList());
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            Message message = new Message();
            message.targetId = source.readString();
            String type = source.readString();
            message.conversationType =
                    type == null ? null : Conversation.ConversationType.valueOf(type);
            String text = source.readString();
            message.content = text == null ? null : TextMessage.obtain(text);
            message.senderUserId = source.readString();
            message.sentTime = source.readLong();
            message.objectName = source.readString();
            @SuppressWarnings("unchecked")
            HashMap<String, Long> respondUserIdList =
                    (HashMap<String, Long>) source.readSerializable();
            message.readReceiptInfo = new ReadReceiptInfo(respondUserIdList);
            return message;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
