/*
 * Binds one answer-report row per ChapterPointBean, showing the chapter name, a change line from
 * getMasteryDifference and a RatingBar from getMastery. setChapterDataNotify replaces the list and
 * rebinds every row. A null list shows no rows.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.talvivel.ruidaschool.questionbank.mode.entity.ChapterPointBean;

import java.math.BigDecimal;
import java.util.ArrayList;

@SuppressLint("NotifyDataSetChanged")
public class AnswerReportMasteryRecyclerAdapter extends RecyclerView.Adapter<AnswerReportMasteryRecyclerAdapter.MasteryHolder> {
    private ArrayList<ChapterPointBean> chapterList;

    @NonNull
    @Override
    public MasteryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_answer_report_mastery_recycler_item_layout, parent, false);
        return new MasteryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MasteryHolder holder, int position) {
        ChapterPointBean bean = chapterList.get(position);
        if (bean == null) {
            return;
        }
        holder.mTitleTv.setText(bean.getChapterName());
        String masteryText;
        // The sign of the difference picks wording, color and icon, and the text uses the absolute
        // value. So -12 shows "下降12%" in color_2F6AFF with the tiku_datibaogao_xiajiang icon, and
        // 0 shows "无变化" in color_505050.
        if (bean.getMasteryDifference() > 0) {
            masteryText = StringBuilderUtil.getBuilder().appendStr("上升")
                    .appendInt(bean.getMasteryDifference()).appendStr("%").build();
            holder.mNumTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_FF4646));
            CommonUtil.setDrawableByRes(holder.itemView.getContext(), R.mipmap.tiku_datibaogao_shangsheng, 3, holder.mNumTv, 4);
        } else if (bean.getMasteryDifference() < 0) {
            masteryText = StringBuilderUtil.getBuilder().appendStr("下降")
                    .appendInt(Math.abs(bean.getMasteryDifference())).appendStr("%").build();
            holder.mNumTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2F6AFF));
            CommonUtil.setDrawableByRes(holder.itemView.getContext(), R.mipmap.tiku_datibaogao_xiajiang, 3, holder.mNumTv, 4);
        } else {
            masteryText = StringBuilderUtil.getBuilder().appendStr("无变化").build();
            holder.mNumTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_505050));
            CommonUtil.setDrawableByRes(holder.itemView.getContext(), R.mipmap.tiku_datibaogao_bubian, 3, holder.mNumTv, 4);
        }
        // Set once after the branches, so every bind overwrites the recycled row's text.
        holder.mNumTv.setText(masteryText);

        // Rating is 0 when mastery is empty or exactly "0". Otherwise mastery is divided by "20" to
        // one decimal place, so "70" sets a rating of 3.5.
        if (!TextUtils.isEmpty(bean.getMastery()) && !TextUtils.equals("0", bean.getMastery())) {
            //大于0时，需要显示RatingBar
            BigDecimal masteryBigDecimal = CommonUtil.divideDecimal(bean.getMastery(), "20", 1, 0);
            // RatingBar.setRating snaps the value to the bar's own step size and caps it at its
            // star count. The view's configuration decides how 3.5 is drawn.
            holder.mRatingBar.setRating(masteryBigDecimal.floatValue());
        } else {
            // Reset explicitly so a recycled row never keeps an earlier chapter's rating.
            holder.mRatingBar.setRating(0);
        }
    }

    @Override
    public int getItemCount() {
        return chapterList == null ? 0 : chapterList.size();
    }

    /**
     * Keeps the caller's list reference and rebinds all rows.
     */
    public void setChapterDataNotify(ArrayList<ChapterPointBean> chapterList) {
        this.chapterList = chapterList;
        notifyDataSetChanged();
    }

    /**
     * Static, so it holds no adapter reference; the three views are looked up once per inflated
     * row.
     */
    public static class MasteryHolder extends RecyclerView.ViewHolder {
        private RatingBar mRatingBar;
        private final TextView mNumTv;
        private final NightTextView mTitleTv;

        public MasteryHolder(@NonNull View itemView) {
            super(itemView);
            mRatingBar = itemView.findViewById(R.id.answer_report_mastery_item_ratingBar);
            mTitleTv = itemView.findViewById(R.id.answer_report_mastery_item_title_tv);
            mNumTv = itemView.findViewById(R.id.answer_report_mastery_item_num_tv);
        }
    }
}
