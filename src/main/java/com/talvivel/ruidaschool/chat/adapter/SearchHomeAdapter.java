/*
 * Shows IM conversation search results: each row carries the conversation's group or user name and
 * portrait, plus either the single matching message with the keyword highlighted or a count of
 * matching messages. setResults supplies the results and the keyword together. Names and portraits
 * come from RongUserInfoManager, looked up by the conversation's target id. Tapping a single-match
 * row calls RongIM startConversation with the conversation's sent time. Tapping a multi-match row
 * calls ClassSearchActivity.start with the target id and the keyword, passing 0 for group chats
 * and 1 for any other type.
 */
package com.talvivel.ruidaschool.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import io.rong.imlib.model.SearchConversationResult;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;

public class SearchHomeAdapter extends RecyclerView.Adapter<SearchHomeAdapter.ChartRecordHolder>{
    private Context context;
    private List<SearchConversationResult> results;
    /**
     * groupName and avatarUri are scratch fields overwritten on every bind; they only ever hold
     * the values of the last row bound.
     */
    private String groupName;
    private Uri avatarUri;
    /**
     * Set together with the results in setResults; used both for the highlight and for the
     * multi-match search.
     */
    private String keyword;

    public class ChartRecordHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView nameText;
        private TextView contentText;
        private TextView dateText;

        public ChartRecordHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_person_hear);
            nameText = itemView.findViewById(R.id.tv_chat_group_name);
            contentText = itemView.findViewById(R.id.tv_chat_key_word);
            dateText = itemView.findViewById(R.id.item_tv_chatting_records_date);
        }
    }

    @NonNull
    @Override
    public ChartRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflated without a parent, so layout params from the root of the layout file are not
        // applied.
        View root = View.inflate(context, R.layout.chat_search_item, null);
        return new ChartRecordHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ChartRecordHolder holder, final int position) {
        final SearchConversationResult result = results.get(position);
        final Conversation.ConversationType conversationType = results.get(position)
                .getConversation().getConversationType();
        String url;
        if (result != null) {
            if (conversationType == Conversation.ConversationType.GROUP) {
                //判定是否群聊还是私聊
                Group groupInfo = RongUserInfoManager.getInstance()
                        .getGroupInfo(result.getConversation().getTargetId());
                // Null when there is no cached entry for this group; the name view then shows
                // empty text.
                groupName = groupInfo != null ? groupInfo.getName() : null;
                avatarUri = groupInfo != null ? groupInfo.getPortraitUri() : null;
            } else {
                UserInfo userInfo = RongUserInfoManager.getInstance()
                        .getUserInfo(result.getConversation().getTargetId());
                groupName = userInfo != null ? userInfo.getName() : null;
                avatarUri = userInfo != null ? userInfo.getPortraitUri() : null;
            }
            // A missing portrait is passed on as an empty string rather than null.
            url = avatarUri != null ? avatarUri.toString() : "";
            //设置图片
            GlideUtil.loadRoundedImage(holder.avatar, url, R.mipmap.mine_wd_morentouxiang, CommonUtil.dp2px(context, 8.0f));
            //设置文字
            holder.nameText.setText(groupName);
            //处理搜索的文字
            if (result.getMatchCount()==1) {
                //单条记录
                final String content = ((TextMessage) results.get(position).getConversation()
                        .getLatestMessage()).getContent().replaceAll("\r|\n*","");
                // content is the latest message's text with carriage returns and line breaks
                // removed; key starts as the whole text and is shortened only when the keyword
                // starts after index 20.
                String key = content;
                int keyPosition ;
                // For example, with the keyword at index 30, key becomes "..." plus the content
                // from index 25, so the keyword now sits at index 8 (3 + 5).
                if (content.indexOf(keyword)>20) {
                    key = content.substring(content.indexOf(keyword)-5);
                    key = "..." + key;
                    keyPosition = key.indexOf(keyword);
                } else {
                    // When the keyword starts at index 20 or earlier, the full text is shown and
                    // its index is used unchanged.
                    keyPosition = content.indexOf(keyword);
                }
                SpannableStringBuilder spannableStringBuilder =
                        new SpannableStringBuilder(key);
                ForegroundColorSpan foreSpan = new ForegroundColorSpan(context
                        .getResources().getColor(R.color.color_2F6AFF));
                // Exactly keyword.length() characters are colored, starting at keyPosition.
                spannableStringBuilder.setSpan(foreSpan, keyPosition,keyPosition+keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.contentText.setText(spannableStringBuilder);

            } else {
                //多少条记录 含”条聊天记录“
                holder.contentText.setText(results.get(position).getMatchCount() + context.getString(R.string.chat_record));
            }
        }
        //去监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Target id and sent time are read from the list when the tap happens.
                final String targetId = results.get(position).getConversation().getTargetId();
                long time = results.get(position).getConversation().getSentTime();
                // The same single/multi split used for the display also decides what the tap does.
                if (result.getMatchCount()==1) {
                    //单条记录
                    String title;
                    if (conversationType == Conversation.ConversationType.GROUP) {
                        // The title is looked up again at click time instead of being read from
                        // the groupName field, which may by then hold another row's name.
                        Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(targetId);
                        title = groupInfo != null ? groupInfo.getName() : null;
                    } else {
                        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
                        title = userInfo != null ? userInfo.getName() : null;
                    }
                    // The conversation's sent time is passed along with the title.
                    RongIM.getInstance().startConversation(context, conversationType, targetId, title, time);
                } else {
                    if (conversationType == Conversation.ConversationType.GROUP) {
                        // 0 marks a group conversation, and the call below passes 1 for any other
                        // type.
                        ClassSearchActivity.start(context, targetId, keyword, 0);
                    } else {
                        ClassSearchActivity.start(context, targetId, keyword, 1);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, before setResults is first called, shows no rows.
        if (results == null){
            return 0;
        } else {
            return results.size();
        }
    }

    //数据
    public void setResults(List<SearchConversationResult> results, String key) {
        // Results and keyword are replaced together, so every row's highlight uses the keyword of
        // its own search.
        this.results = results;
        this.keyword = key;
        notifyDataSetChanged();
    }
}
