/*
 * Lists commission payout batches in a RecyclerView. setData swaps in the batch list and a single
 * account title shared by all rows, then triggers a full rebind. onBindViewHolder copies each
 * batch's fields into its row and wires a row click that passes the batch's closed start date, end
 * date and details to the registered listener. A null list yields zero rows.
 */
package com.talvivel.ruidaschool.pcenter.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.pcenter.model.entity.CommissionsDetailData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 佣金详情列表
 */
public class CommissionsDetailAdapter extends RecyclerView.Adapter<CommissionsDetailAdapter.BatchViewHolder> {

    /**
     * Read directly by onBindViewHolder and getItemCount. Replace it only through setData, so the
     * view gets notified.
     */
    private List<CommissionsDetailData.Result.BatchList> batchList;
    private OnItemClickListener itemClickListener;
    /**
     * One value used for every row, not stored per batch.
     */
    private String accountTitle;

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setData(List<CommissionsDetailData.Result.BatchList> list, String account) {
        batchList = list;
        accountTitle = account;
        // Full refresh: every visible row is rebound after the list changes.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_commissions_detail_layout, null);
        return new BatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BatchViewHolder holder, int position) {
        if (batchList != null) {
            CommissionsDetailData.Result.BatchList item = batchList.get(position);
            if (item != null) {
                // Each field is written when its value is non-empty; batch fields are otherwise cleared.
                if (!TextUtils.isEmpty(item.getCreatedTime())) {
                    holder.timeText.setText(StringBuilderUtil.getBuilder().appendStr(item.getCreatedTime()).build());
                } else {
                    holder.timeText.setText("");
                }
                if (!TextUtils.isEmpty(item.getDetails())) {
                    holder.titleText.setText(item.getDetails());
                } else {
                    holder.titleText.setText("");
                }
                // The account title is written only when non-empty; an empty title leaves the
                // row's account text as it was.
                if (!TextUtils.isEmpty(accountTitle)) {
                    holder.accountText.setText(StringBuilderUtil.getBuilder().appendStr(accountTitle).build());
                }
                if (!TextUtils.isEmpty(item.getClosedStartDate()) && !TextUtils.isEmpty(item.getClosedEndDate())) {
                    // The period needs both ends: start "A" and end "B" show as "A至B". If either
                    // end is empty, the text is cleared.
                    holder.duringText.setText(StringBuilderUtil.getBuilder().appendStr(item.getClosedStartDate()).appendStr("至").appendStr(item.getClosedEndDate()).build());
                } else {
                    holder.duringText.setText("");
                }
                if (!TextUtils.isEmpty(item.getArrivalAmount())) {
                    // The arrival amount gets a leading plus sign, so "100" shows as "+100".
                    holder.percentagesText.setText(StringBuilderUtil.getBuilder().appendStr("+").appendStr(item.getArrivalAmount()).build());
                } else {
                    holder.percentagesText.setText("");
                }
                if (!TextUtils.isEmpty(item.getRemark())) {
                    holder.remarkText.setText(StringBuilderUtil.getBuilder().appendStr(item.getRemark()).build());
                } else {
                    holder.remarkText.setText("");
                }
                // A new listener is set on every bind, so a recycled row reports the batch it now
                // shows. itemClickListener is read at click time, so a listener registered after
                // binding still receives clicks.
                holder.itemView.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item.getClosedStartDate(), item.getClosedEndDate(), item.getDetails());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero when setData has not run or was given null, which also keeps onBindViewHolder from
        // being called against a null list.
        return batchList == null ? 0 : batchList.size();
    }

    static class BatchViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleText; //详情标题
        private final TextView duringText; //结算周期
        private final TextView percentagesText; //到账金额
        private final TextView accountText; //账户
        private final TextView timeText; //时间
        private final TextView remarkText; //备注

        public BatchViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.adapter_item_commissions_detail_title_tv);
            duringText = itemView.findViewById(R.id.adapter_item_commissions_detail_during_tv);
            percentagesText = itemView.findViewById(R.id.adapter_item_commissions_detail_percentages_tv);
            accountText = itemView.findViewById(R.id.adapter_item_commissions_detail_account_tv);
            timeText = itemView.findViewById(R.id.adapter_item_commissions_detail_time_tv);
            remarkText = itemView.findViewById(R.id.adapter_item_commissions_detail_remark_tv);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the batch's closed start and end dates and its details string exactly as
         * stored, so any of them may be null or empty.
         */
        void onItemClick(String startTime, String endTime, String detail);
    }
}
