/*
 * Shows a mock-exam ranking list with one row per ranked user: rank number, name, score, time
 * spent and a round portrait. setData swaps in a new list and redraws every row, and getItemCount
 * treats a null list as empty. Each holder looks up its five views once when it is created, so
 * binding only assigns values.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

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
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.MockExamRankData;

import java.util.List;

public class MockExamRankAdapter extends RecyclerView.Adapter<MockExamRankAdapter.ObNoteHolder> {

    /**
     * Ranked entries in display order; null until setData runs.
     */
    List<MockExamRankData.Result.Top100Rank> top50Rank;

    /**
     * Stores the given reference and refreshes all rows. Passing null empties the list.
     */
    public void setData(List<MockExamRankData.Result.Top100Rank> top50Rank) {
        this.top50Rank = top50Rank;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ObNoteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mock_rank_list_item_layout, parent, false);
        return new ObNoteHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ObNoteHolder holder, int position) {
        // Null entries are skipped without binding.
        final MockExamRankData.Result.Top100Rank item = top50Rank.get(position);
        if (item == null) {
            return;
        }

        // The rank comes from the entry's row value, not from the adapter position, so the
        // numbering is shown exactly as the data gives it.
        holder.tvRank.setText(String.valueOf(item.getRow()));
        holder.tvName.setText(item.getUserName());
        // The score gets a unit suffix; for example, lastScore 92 gives "92分".
        holder.tvScore.setText(StringBuilderUtil.getBuilder().appendInt(item.getLastScore()).appendStr("分").build());
        // CommonUtil turns the spent time into minutes-and-seconds text.
        holder.tvExamTime.setText(CommonUtil.formatMinutesSeconds(item.getSpendTime()));
        // Loads the portrait as a circle through GlideUtil, passing the default avatar resource
        // along with the URL.
        GlideUtil.loadCircleImage(holder.itemView.getContext(),holder.ivPortrait,item.getIconUrl(),R.mipmap.mine_wd_morentouxiang);
    }

    @Override
    public int getItemCount() {
        return top50Rank == null ? 0 : top50Rank.size();
    }

    public static class ObNoteHolder extends RecyclerView.ViewHolder {

        private final TextView tvName;
        private final TextView tvScore;
        private final TextView tvRank;
        private final ImageView ivPortrait;
        private final TextView tvExamTime;


        /**
         * Each view is looked up here once and reused on every later bind of this holder.
         */
        public ObNoteHolder(@NonNull View itemView) {
            super(itemView);
            tvExamTime = itemView.findViewById(R.id.mock_rank_item_exam_time_tv);
            tvName = itemView.findViewById(R.id.mock_rank_item_name_tv);
            tvScore = itemView.findViewById(R.id.mock_rank_item_score_tv);
            tvRank=itemView.findViewById(R.id.mock_rank_item_rank_tv);
            ivPortrait=itemView.findViewById(R.id.mock_rank_item_portrait_iv);
        }
    }
}
