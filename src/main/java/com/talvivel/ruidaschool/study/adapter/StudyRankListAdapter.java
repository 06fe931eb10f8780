/*
 * Shows a ranked list of users in a RecyclerView, one row per entry with rank, nickname, score and
 * round portrait. setDataAndType supplies both the list and a rank type and triggers a full
 * refresh. onBindViewHolder then reads both fields, and the rank type alone decides whether the
 * score column shows a completion percentage or a formatted time total.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.study.model.entity.StudyRankListData;

import java.util.List;

public class StudyRankListAdapter extends RecyclerView.Adapter<StudyRankListAdapter.ObNoteHolder> {


    /**
     * Entries to show; null means no rows, as getItemCount then reports zero.
     */
    private List<StudyRankListData.Result.Top100Rank> top50Rank;
    /**
     * Value 2 selects the time-total score; any other value selects the completion percentage.
     */
    private int rankType;

    /**
     * Replaces list and type together and redraws every row, since the type changes how all scores
     * render.
     */
    public void setDataAndType(List<StudyRankListData.Result.Top100Rank> top50Rank ,int rankType) {
        this.top50Rank = top50Rank;
        this.rankType = rankType;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ObNoteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_study_rank_list_item_layout, parent, false);
        return new ObNoteHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ObNoteHolder holder, int position) {
        if (top50Rank != null) {
            StudyRankListData.Result.Top100Rank top100Rank = top50Rank.get(position);
            if (top100Rank != null) {
                if (top100Rank.getRank() != null) {
                    holder.tvRank.setText(String.valueOf(top100Rank.getRank()));
                } else {
                    // An entry without a rank is numbered from its position plus four: position 0
                    // shows 4, position 5 shows 9.
                    holder.tvRank.setText(String.valueOf(4+position));
                }
                holder.tvName.setText(!TextUtils.isEmpty(top100Rank.getNickName()) ? top100Rank.getNickName() : "");
                if (rankType != 2) {
                    // Completion degree gets a percent sign, so 85 shows as 85%; a missing value
                    // shows --.
                    holder.tvScore.setText(top100Rank.getCourseCompletionDegree() != null ? top100Rank.getCourseCompletionDegree()+ "%" : "--");
                } else {
                    // The time total is narrowed with intValue before formatting, and a missing
                    // total formats as 0.
                    holder.tvScore.setText(CommonUtil.formatHoursMinutesSeconds(top100Rank.getEffectSumTime() != null ?top100Rank.getEffectSumTime().intValue() : 0));
                }
                // The mipmap is handed to GlideUtil as the default image for this portrait.
                GlideUtil.loadCircleImage(holder.itemView.getContext(), holder.ivPortrait, top100Rank.getIconUrl(), R.mipmap.mine_wd_morentouxiang);

            }
        }
    }

    @Override
    public int getItemCount() {
        return top50Rank == null ? 0 : top50Rank.size();
    }

    /**
     * Looks up the four row views once per holder so each bind only sets their content.
     */
    public static class ObNoteHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvScore;
        private final TextView tvRank;
        private final ImageView ivPortrait;

        public ObNoteHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.study_rank_item_name_tv);
            tvScore = itemView.findViewById(R.id.study_rank_item_score_tv);
            tvRank = itemView.findViewById(R.id.study_rank_item_rank_tv);
            ivPortrait = itemView.findViewById(R.id.study_rank_item_portrait_iv);
        }
    }


}
