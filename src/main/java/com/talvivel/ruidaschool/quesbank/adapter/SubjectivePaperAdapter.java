/*
 * Binds subjective exam paper rows. Each row shows the paper's name, question total and full
 * score, how many times it has been answered, whether an unsubmitted attempt exists, and an icon
 * image. Every value comes from one SubjectiveListInfo.ResultBean per row. Clicks forward the view
 * and current position to the OnItemClickListener and then the analytics tracker. setNotifyData
 * swaps in a new list and redraws every row.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveListInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * @description: 主观题试卷
 */
public class SubjectivePaperAdapter extends RecyclerView.Adapter<SubjectivePaperAdapter.SubPaperHolder>{
    private List<SubjectiveListInfo.ResultBean> result;
    private OnItemClickListener onItemClickListener;
    @NonNull
    @Override
    public SubPaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_subjective_paper_recycler_item_layout,parent, false);
        return new SubPaperHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SubPaperHolder holder, int position) {
        SubjectiveListInfo.ResultBean data = result.get(position);
        if (data == null) {
            return;
        }
        holder.tvTitle.setText(data.getName());
        // Builds text such as 共20道题 from the int total.
        holder.tvCount.setText(StringBuilderUtil.getBuilder().appendStr("共").appendInt(data.getTotals()).appendStr("道题").build());
        // Likewise builds 满分100分 from the int total score.
        holder.tvFullMark.setText(StringBuilderUtil.getBuilder().appendStr("满分").appendInt(data.getTotalScore()).appendStr("分").build());

        // Zero attempts clears the label so a recycled row does not keep another paper's count.
        // Otherwise the label reads, for example, 已作答3次 in grey.
        if (data.getTimes() == 0) {
            holder.tvDoCount.setText("");
        } else {
            holder.tvDoCount.setTextColor(holder.tvDoCount.getResources().getColor(R.color.color_a0a0a0));
            holder.tvDoCount.setText(StringBuilderUtil.getBuilder().appendStr("已作答").appendInt(data.getTimes()).appendStr("次").build());
        }

        // A positive unSubmitPaperId marks an unfinished attempt, so the continue label is shown;
        // zero or a negative value hides it.
        if (data.getUnSubmitPaperId() > 0) {
            holder.tvContinue.setVisibility(View.VISIBLE);
        }else {
            holder.tvContinue.setVisibility(View.GONE);
        }
        // Loads the paper icon through GlideUtil's rounded loader, passing a shape drawable
        // resource and a corner value of 4.
        GlideUtil.loadRoundedImage(holder.ivIcon, data.getIcon(), R.drawable.common_radius_4dp_b8c5e0_shape, 4);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read on click so it matches the row after list changes. It
                    // is NO_POSITION (-1) while an update is pending.
                    onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setNotifyData supplies a list.
        return result == null ? 0 : result.size();
    }


    public static class SubPaperHolder extends RecyclerView.ViewHolder{
        private final ImageView ivIcon;
        private final TextView tvTitle,tvCount,tvFullMark,tvDoCount,tvContinue;
        public SubPaperHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.sub_paper_item_icon_iv);
            tvTitle = itemView.findViewById(R.id.sub_paper_item_title_tv);
            tvCount = itemView.findViewById(R.id.sub_paper_item_scoring_rate_tv);
            tvFullMark = itemView.findViewById(R.id.sub_paper_item_full_mark_tv);
            tvDoCount = itemView.findViewById(R.id.sub_paper_item_do_count_tv);
            tvContinue = itemView.findViewById(R.id.sub_paper_item_continue_tv);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setNotifyData(List<SubjectiveListInfo.ResultBean> list) {
        this.result = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
