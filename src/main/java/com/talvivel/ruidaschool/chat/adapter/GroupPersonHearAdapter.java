/*
 * Shows a row of rounded member avatars without names, taken from the list given to setMembers.
 * Each call to setMembers replaces the list and redraws every cell.
 */
package com.talvivel.ruidaschool.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleBean;
import com.talvivel.ruidaschool.common.util.GlideUtil;

import java.util.List;

public class GroupPersonHearAdapter extends RecyclerView.Adapter<GroupPersonHearAdapter.GroupPersonHearViewHolder>{
    private Context context;
    private List<GroupPeopleBean.ResultBean> members;

    public class GroupPersonHearViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;

        public GroupPersonHearViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_select_person_head);
        }
    }

    @NonNull
    @Override
    public GroupPersonHearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View root = LayoutInflater.from(context).inflate(R.layout.group_member_hear_item,
                parent, false);
        return new GroupPersonHearViewHolder(root);
    }

    /**
     * Each cell loads the member's portrait URI with a fixed corner radius of 4, passed
     * unconverted, and no click handler is attached.
     */
    @Override
    public void onBindViewHolder(@NonNull GroupPersonHearViewHolder holder, final int position) {
        //设置图片
        GlideUtil.loadRoundedImage(holder.avatar, members.get(position).getPortraitUri(), R.drawable.common_radius_4dp_gray_shape,
                4);
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setMembers call, shows no cells.
        if (members == null){
            return 0;
        } else {
            return members.size();
        }
    }

    /**
     * Only the reference is kept, so later changes to the caller's list appear only after another
     * notify call.
     */
    public void setMembers(List<GroupPeopleBean.ResultBean> members) {
        this.members = members;
        //需要刷新UI
        notifyDataSetChanged();

    }

}
