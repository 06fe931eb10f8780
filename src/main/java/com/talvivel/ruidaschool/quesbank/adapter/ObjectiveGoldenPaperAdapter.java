/*
 * Lists practice papers in a flat RecyclerView, one row per paper from the list given to setData.
 * Each bind fills an optional grey title header, the paper name, an exam type label with question
 * count, the full score, an attempt count, a continue marker and an icon. A row tap reports the
 * row's current adapter position to OnPaperClickListener, and the caller looks the paper up in its
 * own list.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectivePaperData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public  class ObjectiveGoldenPaperAdapter extends RecyclerView.Adapter<ObjectiveGoldenPaperAdapter.SubPaperHolder> {
    /**
     * Shared with the caller and read by index on each bind; null means no rows.
     */
    List<ObjectivePaperData.Result.ResultDTO.Paper> data;
    OnPaperClickListener listener;

    public void setData(List<ObjectivePaperData.Result.ResultDTO.Paper> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnPaperClickListener(OnPaperClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SubPaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_objective_golden_paper_recycler_item_layout, parent, false);
        return new SubPaperHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubPaperHolder holder, int position) {
        // Guards against a missing or emptied list and against a null entry, in which case the
        // row's views are not updated.
        if (data == null || data.size() <= 0) return;
        ObjectivePaperData.Result.ResultDTO.Paper paper = data.get(position);
        if (paper == null) return;

        // Only papers flagged to show a title get the header; the others hide it, so a recycled
        // row does not keep an earlier title. The span colours the whole title, from its start to
        // its length, and passes 6 as the font size to SpanTextBuilder.
        if (paper.isShowTitle()) {
            SpannableStringBuilder titleText = SpanTextBuilder.create(paper.getPaperTitle(),holder.itemView.getContext())
                    .color(holder.itemView.getContext().getResources().getColor(R.color.color_a0a0a0))
                    .setFontSize(6)
                    .end(paper.getPaperTitle().length())
                    .build();
            holder.mTimeTv.setText(titleText);
            holder.mTimeTv.setVisibility(View.VISIBLE);
        }else{
            holder.mTimeTv.setVisibility(View.GONE);
        }

        holder.mTitleTv.setText(paper.getName());
        // Exam type 1 maps to 客观一 and 2 to 客观二, and any other value, 0 included, falls back to
        // 客观三. For example, type 2 with 40 questions shows 客观二   共40道题.
        String qType = "客观三";
        if (paper.getExamType() == 1) {
            qType = "客观一";
        } else if (paper.getExamType() == 2) {
            qType = "客观二";
        }
        holder.mScoringRateTv.setText(qType+"   共" + paper.getTotals() + "道题");
        holder.mFullScoreTv.setText("满分" + paper.getTotalScore() + "分");

        // Zero attempts hides the line. Otherwise, for example, 3 attempts show 已作答3次 in grey.
        if (paper.getTimes() == 0) {
            holder.mRightTv.setVisibility(View.GONE);
        } else {
            holder.mRightTv.setVisibility(View.VISIBLE);
            holder.mRightTv.setTextColor(holder.mRightTv.getResources().getColor(R.color.color_a0a0a0));
            holder.mRightTv.setText("已作答" + paper.getTimes() + "次");
        }
        // A positive unsubmitted paper id means an attempt is still open, so the continue marker
        // shows.
        if (paper.getUnSubmitPaperId() > 0) {
            holder.mContinueTv.setVisibility(View.VISIBLE);
        } else {
            holder.mContinueTv.setVisibility(View.GONE);
        }
        // The rounded shape drawable is passed to GlideUtil along with the icon address.
        GlideUtil.loadImage(holder.itemView.getContext(), holder.mIconIv, paper.getIcon(), R.drawable.common_radius_4dp_b8c5e0_shape);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onPaperClick(holder.getBindingAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class SubPaperHolder extends RecyclerView.ViewHolder {
        private final TextView mTimeTv;
        private final ImageView mIconIv;
        private final TextView mTitleTv;
        private final TextView mScoringRateTv;
        private final TextView mFullScoreTv;
        private final TextView mRightTv;
        private final TextView mContinueTv;

        public SubPaperHolder(@NonNull View itemView) {
            super(itemView);
            mTimeTv = itemView.findViewById(R.id.objective_golden_paper_item_time_tv);
            mIconIv = itemView.findViewById(R.id.objective_golden_paper_item_icon_iv);
            mTitleTv = itemView.findViewById(R.id.objective_golden_paper_item_title_tv);
            mScoringRateTv = itemView.findViewById(R.id.objective_golden_paper_item_scoring_rate_tv);
            mFullScoreTv = itemView.findViewById(R.id.objective_golden_paper_item_full_mark_tv);
            mRightTv = itemView.findViewById(R.id.objective_golden_paper_item_right_tv);
            mContinueTv = itemView.findViewById(R.id.objective_golden_paper_item_continue_tv);
        }
    }

    /**
     * Receives the adapter position of the tapped paper row.
     */
    public interface OnPaperClickListener {
        void onPaperClick(int position);
    }
}
