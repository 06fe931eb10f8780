/*
 * Shows team members as rows with customer, share and deal counts, earned and sold totals, join
 * time, name and a round avatar. Tapping a row opens MyTeamMemberDetailActivity with that member's
 * uid passed as a string. setMembers replaces the list and triggers a full rebind;
 * createItemViewHolder inflates the rows and bindItemViewHolder fills them from the member at each
 * position.
 */
package com.talvivel.ruidaschool.pcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.pcenter.activity.MyTeamMemberDetailActivity;
import com.talvivel.ruidaschool.pcenter.model.entity.MyTeamInfoData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class MyTeamMemberAdapter extends RecyclerView.Adapter {

    /**
     * This field stays null until setMembers is called, and getItemCount reports 0 for it.
     */
    private List<MyTeamInfoData.Result.MemberList> members;

    public void setMembers(List<MyTeamInfoData.Result.MemberList> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only factory this adapter uses for
        // holders.
        bindItemViewHolder((TeamMemberViewHolder)holder,position);
    }

    public TeamMemberViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the RecyclerView gives the row's root no layout
        // parameters at inflation time.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_my_team_member_layout, null);
        return new TeamMemberViewHolder(itemView);
    }

    public void bindItemViewHolder(@NonNull TeamMemberViewHolder holder, int position) {
        if (members != null) {
            MyTeamInfoData.Result.MemberList member = members.get(position);
            if (member != null) {
                // String.valueOf turns each count into text, which keeps setText on its
                // CharSequence overload rather than the one that takes a resource ID.
                holder.customerCount.setText(String.valueOf(member.getUserCount()));
                holder.shareCount.setText(String.valueOf(member.getSharingCount()));
                holder.dealCount.setText(String.valueOf(member.getOrderIDCount()));
                // Earnings get a yuan sign in front, while the sale total on the next line is
                // shown exactly as returned.
                holder.totalEarnMoney.setText("¥" + member.getBrokerageSum());
                holder.totalSaleMoney.setText(member.getAllPrice());
                // Join time and name are set without checks, so null values leave those views
                // empty.
                holder.joinTime.setText(member.getCreated());
                holder.name.setText(member.getName());
                GlideUtil.loadCircleImage(holder.itemView.getContext(), holder.portrait,
                        member.getIconUrl(), R.mipmap.mine_wd_morentouxiang);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures this row's member; the uid is converted with
                        // String.valueOf before it is passed to the detail screen.
                        MyTeamMemberDetailActivity.start(v.getContext(),String.valueOf(member.getUid()));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        // A null member list counts as empty.
        return members == null ? 0 : members.size();
    }

    /**
     * Looks up each child view once per inflated row, so that binding only sets values.
     */
    static class TeamMemberViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final TextView totalSaleMoney;
        private final TextView totalEarnMoney;
        private final TextView joinTime;
        private final TextView shareCount;
        private final TextView dealCount;
        private final TextView customerCount;
        private final ImageView portrait;

        public TeamMemberViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.adapter_item_team_member_name_tv);
            totalSaleMoney = itemView.findViewById(R.id.adapter_item_team_member_total_sale_money_tv);
            totalEarnMoney = itemView.findViewById(R.id.adapter_item_team_member_total_earn_money_tv);
            joinTime = itemView.findViewById(R.id.adapter_item_team_member_join_time_tv);
            shareCount = itemView.findViewById(R.id.adapter_item_team_member_share_number_tv);
            dealCount = itemView.findViewById(R.id.adapter_item_team_member_deal_number_tv);
            customerCount = itemView.findViewById(R.id.adapter_item_team_member_customer_number_tv);
            portrait = itemView.findViewById(R.id.adapter_item_team_member_portrait_iv);
        }
    }

}
