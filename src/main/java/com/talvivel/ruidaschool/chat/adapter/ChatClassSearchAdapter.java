/*
 * Renders the filtered class-group list from the search screen, one row per group with a rounded
 * avatar and the group name, the keyword highlighted in blue. setData swaps in the list and
 * keyword and redraws all rows, and tapping a row opens that group's conversation through RongIM.
 * bindHolder depends on the context captured in createHolder and on the keyword from setData.
 */
package com.talvivel.ruidaschool.chat.adapter;

import android.content.Context;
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
import com.talvivel.ruidaschool.app.model.entity.ChatTokenBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ChatClassSearchAdapter extends RecyclerView.Adapter {
    private List<ChatTokenBean.ResultBean.GroupListBean> groupList;
    private Context context;
    private String keyword;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChartClassHolder) holder, position);
    }

    @NonNull
    public ChartClassHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        ChartClassHolder holder = null;
        // bindHolder uses this context for the highlight color, dp conversion and starting the
        // conversation, so it must be captured before any row binds.
        context = parent.getContext();
        // Inflated with no parent, so the item root's layout params are not resolved against the
        // RecyclerView.
        View view = View.inflate(context, R.layout.chat_class_item, null);
        holder = new ChartClassHolder(view);
        return holder;
    }

    public void bindHolder(@NonNull ChartClassHolder holder, int position) {
        GlideUtil.loadRoundedImage(holder.avatarView, groupList.get(position).getPortraitUri(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8));
        // avatarUri holds the group name here; it is the text that is shortened and highlighted.
        String avatarUri = groupList.get(position).getGroupName();
        int textCount = 0;
        // When the keyword sits far into the text, keep only a few characters before it behind an ellipsis
        if (avatarUri.indexOf(keyword) > 20) {
            // Example: keyword at index 25 gives a substring from index 20, and the "..." prefix
            // puts the keyword at index 3 + 5 = 8.
            String surplusStr = avatarUri.substring(avatarUri.indexOf(keyword) - 5);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("...");
            stringBuilder.append(surplusStr);
            // Recomputed on the shortened text so the span offsets match what is displayed.
            textCount = stringBuilder.toString().indexOf(keyword);
            avatarUri = stringBuilder.toString();
        } else {
            textCount = avatarUri.indexOf(keyword);
        }

        SpannableStringBuilder highlightStyle = new SpannableStringBuilder(avatarUri);
        // Colors the keyword from its start index for keyword.length() characters;
        // SPAN_EXCLUSIVE_INCLUSIVE also stretches the color over text later inserted at the span's
        // end.
        highlightStyle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2F6AFF)), textCount, textCount + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        holder.nameView.setText(highlightStyle);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the group chat using the group ID as target and the group name as title,
                // read from the list at the position captured during binding.
                RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP, groupList.get(position).getGroupID(), groupList.get(position).getGroupName(), null);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Null before the first setData, which gives zero rows.
        return groupList == null ? 0 : groupList.size();
    }

    public void setData(List<ChatTokenBean.ResultBean.GroupListBean> groupList, String keyword) {
        this.groupList = groupList;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public class ChartClassHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameView;

        public ChartClassHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.iv_chat_hear);
            nameView = (TextView) view.findViewById(R.id.tv_search_class_name);
        }
    }


}
