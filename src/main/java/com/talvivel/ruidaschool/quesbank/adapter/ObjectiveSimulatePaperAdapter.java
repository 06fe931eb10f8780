/*
 * Lists simulated objective papers in a RecyclerView and forwards taps to a listener. setData
 * replaces the list and refreshes every row. Each bind fills the icon, title, a type label with
 * question count, the full score, an attempt count and a continue badge from one paper entry. A
 * tap reports the row's current adapter position, and the caller looks the paper up in its own
 * copy of the list.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectivePaperData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 客观题数据
 */
public class ObjectiveSimulatePaperAdapter extends RecyclerView.Adapter<ObjectiveSimulatePaperAdapter.SubPaperHolder> {
    /**
     * Null until setData is called; getItemCount then reports zero rows.
     */
    List<ObjectivePaperData.Result.ResultDTO> data;
    /**
     * Optional. Taps are ignored when it is null, though the click is still tracked.
     */
    OnPaperClickListener listener;


    public void setOnPaperClickListener(OnPaperClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<ObjectivePaperData.Result.ResultDTO> mData) {
        data = mData;
        notifyDataSetChanged();
    }

    @Override
    public SubPaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_objective_simulate_paper_recycler_item_layout, parent, false);
        return new SubPaperHolder(view);
    }

    @Override
    public void onBindViewHolder(SubPaperHolder holder, int position) {
        if (data != null) {
            ObjectivePaperData.Result.ResultDTO resultDTO = data.get(position);
            if (resultDTO != null) {
                GlideUtil.loadImage(holder.itemView.getContext(), holder.mIconIv, resultDTO.getIcon(), R.drawable.common_radius_4dp_b8c5e0_shape);
                holder.mTitleTv.setText(resultDTO.getName());
                int i = resultDTO.getExamType();
                String classType = "";
                // Exam types 1 to 4 map to fixed labels; any other value leaves the label empty,
                // so the row text starts with the spaces. Example: type 2 with 50 questions and a
                // total of 100 gives the second label with a count of 50, and a full-score line of
                // 100.
                switch (i) {
                    case 1:
                        classType = "客观一";
                        break;
                    case 2:
                        classType = "客观二";
                        break;
                    case 3:
                        classType = "客观三";
                        break;
                    case 4:
                        classType = "专项模拟";
                        break;
                }
                holder.mScoringRateTv.setText(classType + "   共" + resultDTO.getTotals() + "道题");
                holder.mFullScoreTv.setText("满分" + resultDTO.getTotalScore() + "分");
                // Zero attempts hides the count. The colour is set again on every bind because
                // holders are reused.
                if (resultDTO.getTimes() == 0) {
                    holder.mRightTv.setVisibility(View.GONE);
                } else {
                    holder.mRightTv.setVisibility(View.VISIBLE);
                    holder.mRightTv.setTextColor(holder.mRightTv.getResources().getColor(R.color.color_a0a0a0));
                    holder.mRightTv.setText("已作答" + resultDTO.getTimes() + "次");
                }
                // A positive unfinished-paper id shows the continue badge; zero or a negative id
                // hides it.
                if (resultDTO.getUnSubmitPaperId() > 0) {
                    holder.mContinueTv.setVisibility(View.VISIBLE);
                } else {
                    holder.mContinueTv.setVisibility(View.GONE);
                }

                // Each bind sets a new listener, replacing the previous one on a reused view.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The position is read at click time, so it follows later moves. It is
                            // RecyclerView.NO_POSITION (-1) if the row has just been removed.
                            listener.onPaperClick(holder.getBindingAdapterPosition());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class SubPaperHolder extends RecyclerView.ViewHolder {
        private final ImageView mIconIv;
        private final TextView mTitleTv;
        private final TextView mScoringRateTv;
        private final TextView mFullScoreTv;
        private final TextView mRightTv;
        private final TextView mContinueTv;

        public SubPaperHolder(View itemView) {
            super(itemView);
            mIconIv = itemView.findViewById(R.id.objective_simulate_paper_item_icon_iv);
            mTitleTv = itemView.findViewById(R.id.objective_simulate_paper_item_title_tv);
            mScoringRateTv = itemView.findViewById(R.id.objective_simulate_paper_item_scoring_rate_tv);
            mFullScoreTv = itemView.findViewById(R.id.objective_simulate_paper_item_full_mark_tv);
            mRightTv = itemView.findViewById(R.id.objective_simulate_paper_item_right_tv);
            mContinueTv = itemView.findViewById(R.id.objective_simulate_paper_item_continue_tv);
        }
    }

    /**
     * Receives the adapter position of the tapped paper.
     */
    public interface OnPaperClickListener {
        void onPaperClick(int position);
    }
}
