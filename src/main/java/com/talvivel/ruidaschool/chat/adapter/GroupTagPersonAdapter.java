/*
 * Lists group members with an avatar, a display name, role tags and a mute marker, and lets the
 * user toggle a selection flag on each row. setMembers supplies the list and a mode: mode 0 hides
 * the selection icon and any other mode shows it. A row tap flips the member's isSelect field in
 * the shared list, reports that member through OnMemberSelectListener and then redraws the whole
 * list. The selection state therefore lives in the member objects, not in the adapter.
 */
package com.talvivel.ruidaschool.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleBean;
import com.talvivel.ruidaschool.common.util.GlideUtil;

import java.util.List;

public class GroupTagPersonAdapter extends RecyclerView.Adapter<GroupTagPersonAdapter.GroupTagPersonViewHolder> {
    private Context context;
    private List<GroupPeopleBean.ResultBean> members;
    private int mode;
    /**
     * Called on every row tap, so it has to be set through setOnMemberSelectListener before rows
     * can be tapped.
     */
    public OnMemberSelectListener listener;

    public class GroupTagPersonViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectIcon;
        private ImageView avatar;
        private TextView nameText;
        private TextView tagText;
        private TextView answerText;
        private TextView muteText;

        public GroupTagPersonViewHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_select_group_member);
            avatar = itemView.findViewById(R.id.iv_group_person_head);
            nameText = itemView.findViewById(R.id.tv_group_member_name);
            tagText = itemView.findViewById(R.id.tv_member_person_tag);
            answerText = itemView.findViewById(R.id.tv_person_quest_ans);
            muteText = itemView.findViewById(R.id.tv_person_no_word);
        }
    }

    @NonNull
    @Override
    public GroupTagPersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View root = LayoutInflater.from(context)
                .inflate(R.layout.item_group_person, parent, false);
        return new GroupTagPersonViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupTagPersonViewHolder holder, final int position) {
        //赋值
        if (TextUtils.isEmpty(members.get(position).getUserNickName())) {
            // The nickname is preferred; the plain user name is used when the nickname is null or
            // empty.
            holder.nameText.setText(members.get(position).getUserName());
        } else {
            holder.nameText.setText(members.get(position).getUserNickName());
        }
        //设置图片
        GlideUtil.loadRoundedImage(holder.avatar, members.get(position).getPortraitUri(),
                R.drawable.common_radius_8dp_f8f8f8_shape, 8);
        //设置是否选中
        if (mode == 0) {
            // Even while the icon is hidden, its image is still set below and taps still toggle
            // the selection.
            holder.selectIcon.setVisibility(View.GONE);
        } else {
            holder.selectIcon.setVisibility(View.VISIBLE);
        }
        if (members.get(position).isSelect) {
            // One of the two images is set on every bind, so a recycled row never keeps another
            // member's selection look.
            holder.selectIcon.setImageResource(R.mipmap.icon_chat_select);
        } else {
            holder.selectIcon.setImageResource(R.mipmap.icon_chat_cancel);
        }
        //判定角色，显示对应标签
        holder.tagText.setVisibility(View.GONE);
        // Both tags are hidden first so that recycled rows start clean; the if/else-if that
        // follows then shows at most one of them.
        holder.answerText.setVisibility(View.GONE);
        if (members.get(position).isClassTeacherRole()) {//是班主任角色
            holder.tagText.setVisibility(View.VISIBLE);
        } else if (members.get(position).isAnswerTeacherRole()) {//是答疑老师角色
            holder.answerText.setVisibility(View.VISIBLE);
        }
        // For a member with both roles the else-if above shows only the class teacher tag, so this
        // check adds the answer tag too; when both flags are true, both tags end up visible.
        if (members.get(position).isAnswerTeacherRole() && members.get(position).isClassTeacherRole()) {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.answerText.setVisibility(View.VISIBLE);
        }
        if (members.get(position).isMuteState()) {
            holder.muteText.setVisibility(View.VISIBLE);
        } else {
            holder.muteText.setVisibility(View.GONE);
        }
        //item的点击事件：切换选中状态
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is toggled on the list's own object, so the caller's list sees the
                // change as well.
                members.get(position).setSelect(!members.get(position).isSelect);
                listener.onMemberSelected(members.get(position));
                // A full refresh re-runs onBindViewHolder, so the icon picks up the new flag.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        if (members == null){
            return 0;
        } else {
            return members.size();
        }
    }

    /**
     * Both arguments call for a full redraw, because mode decides the icon visibility on every
     * row.
     */
    public void setMembers(List<GroupPeopleBean.ResultBean> members, int mode) {
        this.members = members;
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setOnMemberSelectListener(OnMemberSelectListener listener) {
        this.listener = listener;
    }

    public interface OnMemberSelectListener {
        void onMemberSelected(GroupPeopleBean.ResultBean member);
    }
}
