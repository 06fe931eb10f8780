/*
 * Shows one row per group member. setMemberList stores the list and refreshes all rows,
 * getItemCount sizes the list from it, and each bind copies one member's image URL, name, add time
 * and role into the row's views. onCreateViewHolder and onBindViewHolder only forward to the
 * public create and bind methods, so those two hold the real work.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.shopping.model.entity.TogetherGroupInfoBean;

import java.util.List;

/**
 * description：拼团成员列表
 */
public class SpellGroupDetailsRecyclerAdapter extends RecyclerView.Adapter<SpellGroupDetailsRecyclerAdapter.SpellGroupViewHolder> {

    /**
     * Null until setMemberList is called. The adapter keeps the caller's list itself, so later
     * edits to that list show only after another setMemberList or notify call.
     */
    private List<TogetherGroupInfoBean.ResultBean.MemberListBean> memberList;

    @Override
    public SpellGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSpellGroupHolder(parent, viewType);
    }

    public SpellGroupViewHolder createSpellGroupHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_spell_group_details_item_layout, parent, false);
        return new SpellGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpellGroupViewHolder holder, int position) {
        bindSpellGroupHolder(holder, position);
    }

    public void bindSpellGroupHolder(SpellGroupViewHolder holder, int position) {
        TogetherGroupInfoBean.ResultBean.MemberListBean memberListBean = memberList.get(position);
        // A null entry still counts toward getItemCount, but its row is not rebound, so the
        // holder's views stay as they were.
        if(memberListBean==null){
            return;
        }
        GlideUtil.loadCircleImage(holder.itemView.getContext(), holder.iconView, memberListBean.getHeadIconUrl(), R.mipmap.mine_wd_morentouxiang);
        holder.nameView.setText(memberListBean.getUserName());
        holder.roleTimeView.setText(memberListBean.getAddTime());
        // Only isHead equal to 1 marks the head and gives "开团". A value of 0, or any other value,
        // gives "参团".
        holder.roleView.setText(memberListBean.getIsHead()==1?"开团":"参团");
        // Both branches set the visibility because holders are recycled. A row reused after a head
        // row would otherwise keep the sub icon. GONE also frees the icon's space.
        holder.subIconView.setVisibility(memberListBean.getIsHead()==1?View.VISIBLE:View.GONE);
    }

    @Override
    public int getItemCount() {
        return memberList == null ? 0 : memberList.size();
    }

    public static class SpellGroupViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final ImageView subIconView;
        private final TextView nameView;
        private final TextView roleView;
        private final TextView roleTimeView;

        public SpellGroupViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.spell_group_details_item_icon_iv);
            subIconView = itemView.findViewById(R.id.spell_group_details_item_sub_icon_iv);
            nameView = itemView.findViewById(R.id.spell_group_details_item_name_tv);
            roleView = itemView.findViewById(R.id.spell_group_details_item_role_tv);
            roleTimeView = itemView.findViewById(R.id.spell_group_details_item_role_time_tv);
        }
    }

    public void setMemberList(List<TogetherGroupInfoBean.ResultBean.MemberListBean> memberList) {
        this.memberList = memberList;
        // Redraws every row, since the new list may differ from the old one in size and content.
        notifyDataSetChanged();
    }
}
