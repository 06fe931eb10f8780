/*
 * Extends the Rong IM conversation screen so that group text containing the localized all-members
 * mention is sent as an @everyone mention. Tapping a group read-receipt state opens a detail
 * screen. The target id and conversation type come from the two-argument constructor and are saved
 * to and restored from the instance-state bundle, so a fragment rebuilt through the empty
 * constructor still knows where to send. Any other send falls through to the base class.
 */
package com.talvivel.ruidaschool.chat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.chat.activity.GroupReadReceiptDetailActivity;

import io.rong.common.RLog;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 *@description 添加了@所有人功能
 */

public class ConversationFragmentEX extends ConversationFragment {
    private Activity hostActivity;
    private Conversation.ConversationType chatType;
    private String chatTargetId;

    public ConversationFragmentEX() {
    }

    public ConversationFragmentEX(String targetId, Conversation.ConversationType chatType) {
        this.chatTargetId = targetId;
        this.chatType = chatType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restore only when the fields are empty, because a fragment rebuilt by the system uses
        // the empty constructor and both fields stay null until they are read back from the keys
        // written in onSaveInstanceState.
        if (savedInstanceState != null && chatTargetId == null) {
            chatTargetId = savedInstanceState.getString("ex_chat_target_id");
            chatType = (Conversation.ConversationType) savedInstanceState.getSerializable("ex_chat_type");
        }
        super.onCreate(savedInstanceState);
        // Cached here because onReadReceiptStateClick needs it to launch the detail screen.
        hostActivity = this.getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ex_chat_target_id", chatTargetId);
        outState.putSerializable("ex_chat_type", chatType);
    }

    @Override
    public void onReadReceiptStateClick(Message message) {
        //跳转到消息详情
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            // The whole Message is passed as an extra under the key "message". Read-receipt taps
            // in non-group conversations do nothing.
            Intent intent = new Intent(hostActivity, GroupReadReceiptDetailActivity.class);
            intent.putExtra("message", message);
            hostActivity.startActivity(intent);
        }
    }

    //发送点击添加监听，文本中有@所有人标识，变为广播消息
    @Override
    public void onSendToggleClick(View v, String text) {
        // Only group chats are intercepted here. Private chats, and group text without the
        // mention, go to the base implementation unchanged.
        if (chatType == Conversation.ConversationType.GROUP) {
            // Null, empty or whitespace-only text is logged and dropped, and the base class is not
            // called.
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                RLog.e("ConversationFragment", "text content must not be null");
                return;
            }
            //将文本转换为消息体
            TextMessage textMessage = TextMessage.obtain(text);
            //判断其中是否有 @所有人 字样，即本次是向所有人发送
            if (text.contains(getString(R.string.chat_all))) {
                //发送为广播时，即可以让所有人收到消息推送
                textMessage.setMentionedInfo(new MentionedInfo(MentionedInfo.MentionedType.ALL, null, null));
                // Built from the stored target id and type rather than from the base fragment, so
                // it relies on these being set through the constructor or restored state.
                Message msg = Message.obtain(chatTargetId, chatType, textMessage);
                RongIM.getInstance().sendMessage(msg, null, null, null);
                // Returning here keeps the base class from sending the same text a second time.
                return;
            }
        }
        super.onSendToggleClick(v, text);
    }
}
