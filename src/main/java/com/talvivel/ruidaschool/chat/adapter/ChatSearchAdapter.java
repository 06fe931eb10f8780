/*
 * Lists individual matching messages. Each row shows the sender's cached name and avatar, the
 * message text with the keyword highlighted in blue, and the formatted sent time. Tapping a row
 * opens the message's conversation at its sent time, titled with the group's cached name or the
 * sender's name. setData supplies the messages and keyword, and bindHolder casts every message's
 * content to TextMessage, so the list must hold text messages only.
 */
package com.talvivel.ruidaschool.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;

public class ChatSearchAdapter extends RecyclerView.Adapter {
    private List<Message> messages;
    private Context context;
    private String keyword, senderName;
    private Conversation.ConversationType conversationType;
    private Uri avatarUri;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChatSearchViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @NonNull
    public ChatSearchViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        ChatSearchViewHolder holder = null;
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.chat_search_item, parent, false);
        holder = new ChatSearchViewHolder(view);
        return holder;
    }

    public void bindHolder(@NonNull ChatSearchViewHolder holder, int position) {
        Message message = messages.get(position);
        // Field overwritten on each bind; the click handler reads the type from the message again
        // instead of using it.
        conversationType = message.getConversationType();
        // Name and avatar come from the cached user info and are cleared when none is cached.
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        // Reset first so a row whose sender has no cached info does not show the previous row's
        // name or avatar.
        senderName = null;
        avatarUri = null;
        if (userInfo != null) {
            senderName = userInfo.getName();
            avatarUri = userInfo.getPortraitUri();
        }

        if (message != null) {
            // Shows the sender ID first; it is replaced further down by the cached name when one
            // exists.
            holder.nameView.setText(message.getSenderUserId());
            // Any content type other than TextMessage makes this cast throw ClassCastException.
            String sourceStr = ((TextMessage) message.getContent()).getContent();
            // The pattern "\r|\n*" strips carriage returns and newline runs so the text fits one
            // line.
            sourceStr = sourceStr.replaceAll("\r|\n*","");
            int textCount = 0;
            // When the keyword sits far into the text, keep only a few characters before it behind an ellipsis
            if (sourceStr.indexOf(keyword) > 20) {
                // Example: keyword at index 22 keeps the text from index 17, and the "..." prefix
                // puts the keyword at index 8.
                String surplusStr = sourceStr.substring(sourceStr.indexOf(keyword) - 5);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("...");
                stringBuilder.append(surplusStr);
                textCount = stringBuilder.toString().indexOf(keyword);
                sourceStr = stringBuilder.toString();
            } else {
                textCount = sourceStr.indexOf(keyword);
            }

            SpannableStringBuilder highlightStyle = new SpannableStringBuilder(sourceStr);
            // Highlight covers keyword.length() characters starting at the keyword's position in
            // the displayed, possibly shortened text.
            highlightStyle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2F6AFF)), textCount, textCount + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.contentView.setText(highlightStyle);
            RongDateUtils.getConversationFormatDate(message.getSentTime(), context);
            // Sent time in milliseconds formatted by RongDateUtils in its conversation-list style.
            holder.dateView.setText(RongDateUtils.getConversationFormatDate(message.getSentTime(), context));
            holder.nameView.setText(senderName == null ? message.getSenderUserId() : senderName);
            // A missing portrait passes an empty URI together with the default avatar mipmap.
            GlideUtil.loadRoundedImage(holder.avatarView, avatarUri != null ? avatarUri.toString() : "", R.mipmap.mine_wd_morentouxiang,
                    CommonUtil.dp2px(context, 8));
            // Final copy so the click listener keeps this row's sender name after later binds
            // overwrite senderName.
            final String title = senderName;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Conversation.ConversationType conversationType = message.getConversationType();
                    String targetID = message.getTargetId();
                    long sentTime = message.getSentTime();
                    if (conversationType == Conversation.ConversationType.GROUP) {
                        Group group = RongUserInfoManager.getInstance().getGroupInfo(targetID);
                        // The group title falls back to the target ID when no group info is
                        // cached; other conversation types use the sender name captured at bind,
                        // which may be null.
                        RongIM.getInstance().startConversation(context, conversationType, targetID, group != null ? group.getName() : targetID, sentTime);
                    } else {
                        RongIM.getInstance().startConversation(context, conversationType, targetID, title, sentTime);
                    }
                }
            });
        }
    }

    /**
     * Replaces the messages and keyword and redraws every row; each bind highlights this keyword,
     * so it must be set together with the list.
     */
    public void setData(List<Message> messages, String keyword) {
        this.keyword = keyword;
        this.messages = messages;
        notifyDataSetChanged();

    }

    public class ChatSearchViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView contentView;
        private TextView dateView;

        public ChatSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_person_hear);
            nameView = (TextView) itemView.findViewById(R.id.tv_chat_group_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_chat_key_word);
            dateView = (TextView) itemView.findViewById(R.id.item_tv_chatting_records_date);
        }

    }
}
