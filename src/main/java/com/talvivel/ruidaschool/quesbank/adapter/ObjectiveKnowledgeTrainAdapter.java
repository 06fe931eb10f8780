/*
 * Binds chapter practice rows in a flat list, with the first two rows opening the whole-chapter
 * (整章练习) and knowledge-point (知识点练习) sections. Each row with data shows a continue marker when a
 * paper is left unsubmitted, a star rating scaled from mastery, the point name and an
 * answered/total count. Taps report the current adapter position through the listener type
 * declared in ObjectiveKnowledgePaperTrainAdapter, so one listener implementation can serve both
 * adapters.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveKnowledgeTrainData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.List;

public class ObjectiveKnowledgeTrainAdapter extends RecyclerView.Adapter<ObjectiveKnowledgeTrainAdapter.SubPaperHolder> {
    /**
     * Set by setData and read by index on each bind; a null list yields zero rows.
     */
    private List<ObjectiveKnowledgeTrainData.Result.ChapterPoints> data;
    private ObjectiveKnowledgePaperTrainAdapter.OnKnowledgeClickListener mListener;

    public void setData(List<ObjectiveKnowledgeTrainData.Result.ChapterPoints> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public SubPaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_objective_knowledge_train_recycler_item_layout, parent, false);
        return new ObjectiveKnowledgeTrainAdapter.SubPaperHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubPaperHolder holder, int position) {
        // The local data shadows the field and holds this row's entry. The field's null case never
        // reaches here, because getItemCount is then zero.
        ObjectiveKnowledgeTrainData.Result.ChapterPoints data = this.data.get(position);
        // Only position decides the header: rows 0 and 1 show their section title and every other
        // row hides it, so recycled views lose stale titles.
        if (position == 0) {
            holder.mTopicTv.setVisibility(View.VISIBLE);
            holder.mTopicTv.setText("整章练习");
        } else if (position == 1) {
            holder.mTopicTv.setVisibility(View.VISIBLE);
            holder.mTopicTv.setText("知识点练习");
        } else {
            holder.mTopicTv.setVisibility(View.GONE);
        }

        // All remaining views, the click listener included, are set only when the entry is
        // non-null.
        if (data != null) {
            if (data.getUnSubmitPaperId() > 0) {
                holder.mContinueTv.setVisibility(View.VISIBLE);
            } else {
                holder.mContinueTv.setVisibility(View.GONE);
            }

            // Uses the same scale as the sibling adapter: mastery 0.5 becomes 50.0, and 50.0 / 20
            // gives 2.5 stars, while 1 reaches 5.
            float mastery = data.getPointMastery() * 100;
            BigDecimal masteryBig = CommonUtil.divideDecimal(String.valueOf(mastery), "20", 1, 0);
            holder.mRatingBar.setRating(masteryBig.floatValue());

            holder.mTitleTv.setText(data.getPointName());
            // Reads answered count over total; for example, 7 of 30 shows 7/30.
            holder.mRightTv.setText(StringBuilderUtil.getBuilder()
                    .appendInt(data.getPointDoQuesTotal())
                    .appendStr("/")
                    .appendInt(data.getPointQuesTotal())
                    .build());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // Uses the position at tap time instead of the position captured at bind.
                        mListener.onclick(holder.getBindingAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                }
            });
        }
    }

    /**
     * Takes the listener interface declared by ObjectiveKnowledgePaperTrainAdapter.
     */
    public void setOnKnowledgeClickListener(ObjectiveKnowledgePaperTrainAdapter.OnKnowledgeClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class SubPaperHolder extends RecyclerView.ViewHolder {
        private RatingBar mRatingBar;
        private final TextView mRightTv;
        private final TextView mTopicTv;
        private final TextView mTitleTv;
        private final TextView mContinueTv;

        public SubPaperHolder(@NonNull View itemView) {
            super(itemView);
            mRatingBar = itemView.findViewById(R.id.objective_knowledge_train_item_ratingBar);
            mRightTv = itemView.findViewById(R.id.objective_knowledge_train_item_right_tv);
            mTopicTv = itemView.findViewById(R.id.objective_knowledge_train_item_topic_tv);
            mTitleTv = itemView.findViewById(R.id.objective_knowledge_train_item_title_tv);
            mContinueTv = itemView.findViewById(R.id.objective_knowledge_train_item_continue_tv);
        }
    }


    public interface OnKnowledgeClickListener {
        void onclick(int position);
    }
}
