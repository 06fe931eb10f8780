/*
 * Row adapter for conversation-level search results. Each row shows the avatar and name of the
 * group or user from RongUserInfoManager's cache, then either the latest message with the keyword
 * highlighted or a count of matches. Tapping a single-match row opens the conversation with its
 * sent time. A multi-match row opens ClassSearchActivity for that conversation with the keyword
 * and a type flag. setData supplies the results and keyword, and context is captured in
 * createHolder.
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
import com.talvivel.ruidaschool.chat.activity.ClassSearchActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;

public class ChatRecordSearchAdapter extends RecyclerView.Adapter {
    private List<SearchConversationResult> results;
    private Context context;
    /**
     * groupName and avatarUri are scratch values overwritten on every bind, holding either a
     * group's or a user's name and portrait.
     */
    private String keyword, groupName;
    private Uri avatarUri;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChatRecordSearchViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    @NonNull
    public ChatRecordSearchViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        ChatRecordSearchViewHolder holder = null;
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.chat_search_item, parent, false);
        holder = new ChatRecordSearchViewHolder(view);
        return holder;
    }

    public void bindHolder(@NonNull ChatRecordSearchViewHolder holder, int position) {
        SearchConversationResult result = results.get(position);
        Conversation.ConversationType conversationType = results.get(position).getConversation().getConversationType();
        if (result != null) {
            // GROUP targets are looked up as group info and every other type as user info, both by
            // target ID; a missing cache entry leaves name and avatar null.
            if (conversationType == Conversation.ConversationType.GROUP) {
                Group group = RongUserInfoManager.getInstance().getGroupInfo(result.getConversation().getTargetId());
                groupName = group == null ? null : group.getName();
                avatarUri = group == null ? null : group.getPortraitUri();
            } else {
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(result.getConversation().getTargetId());
                groupName = userInfo == null ? null : userInfo.getName();
                avatarUri = userInfo == null ? null : userInfo.getPortraitUri();
            }

            // Converted to a string for GlideUtil; stays null when no portrait is cached.
            String uri = avatarUri == null ? null : avatarUri.toString();
            GlideUtil.loadRoundedImage(holder.avatarView, uri, R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8));
            holder.nameView.setText(groupName);
            // With exactly one match, the row shows that conversation's latest message with the
            // keyword highlighted when that text contains it. Otherwise it shows the match count
            // followed by the chat_record string.
            if (result.getMatchCount() == 1) {
                MessageContent latestMessage = results.get(position).getConversation().getLatestMessage();
                // Non-text latest messages become an empty string, so the keyword search misses
                // and the count text is shown. The pattern "\r|\n*" strips carriage returns and
                // newline runs so the preview stays on one line.
                String sourceStr = latestMessage instanceof TextMessage ? ((TextMessage) latestMessage).getContent().replaceAll("\r|\n*","") : "";
                int textCount = 0;
                // When the keyword sits far into the text, keep only a few characters before it behind an ellipsis
                if (sourceStr.indexOf(keyword) > 20) {
                    // Example: keyword at index 30 keeps the text from index 25, and the "..."
                    // prefix puts the keyword at index 8.
                    String surplusStr = sourceStr.substring(sourceStr.indexOf(keyword) - 5);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("...");
                    stringBuilder.append(surplusStr);
                    textCount = stringBuilder.toString().indexOf(keyword);
                    sourceStr = stringBuilder.toString();
                } else {
                    textCount = sourceStr.indexOf(keyword);
                }
                // The keyword can be absent from the latest message even with one match; the count
                // text is shown then instead of a highlight.
                if (textCount >= 0) {
                    SpannableStringBuilder highlightStyle = new SpannableStringBuilder(sourceStr);
                    highlightStyle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2F6AFF)), textCount, textCount + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.contentView.setText(highlightStyle);
                } else {
                    // Match count followed by the chat_record string, e.g. "1" plus that string.
                    holder.contentView.setText(results.get(position).getMatchCount() + context.getString(R.string.chat_record));
                }
            } else {
                holder.contentView.setText(results.get(position).getMatchCount() + context.getString(R.string.chat_record));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Target ID and sent time are read from the results list at click time, using
                    // the position captured when this row was bound.
                    String targetID = results.get(position).getConversation().getTargetId();
                    long sentTime = results.get(position).getConversation().getSentTime();
                    if (result.getMatchCount() == 1) {
                        String title;
                        if (conversationType == Conversation.ConversationType.GROUP) {
                            Group group = RongUserInfoManager.getInstance().getGroupInfo(targetID);
                            title = group == null ? null : group.getName();
                        } else {
                            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetID);
                            title = userInfo == null ? null : userInfo.getName();
                        }
                        // The title is looked up again here rather than read from groupName, which
                        // later binds overwrite.
                        RongIM.getInstance().startConversation(context, conversationType, targetID, title, sentTime);
                    } else {
                        if (conversationType == Conversation.ConversationType.GROUP) {
                            // Last argument is 0 for group conversations and 1 for all other
                            // types.
                            ClassSearchActivity.start(context, targetID, keyword, 0);
                        } else {
                            ClassSearchActivity.start(context, targetID, keyword, 1);
                        }
                    }
                }
            });
        }
    }

    public void setData(List<SearchConversationResult> results, String keyword) {
        this.keyword = keyword;
        this.results = results;
        notifyDataSetChanged();

    }

    public class ChatRecordSearchViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView contentView;
        private TextView dateView;

        public ChatRecordSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_person_hear);
            nameView = (TextView) itemView.findViewById(R.id.tv_chat_group_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_chat_key_word);
            dateView = (TextView) itemView.findViewById(R.id.item_tv_chatting_records_date);
        }

    }
}
