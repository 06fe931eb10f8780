/*
 * Shows chapter practice entries as a flat list whose first two rows carry section headers:
 * whole-chapter practice and knowledge-point practice, each prefixed with the question source
 * chosen from type. setData stores the rows together with pointIds and type, then rebinds every
 * row. Each row with data shows a star rating from the point's mastery, the point name, answered
 * and total counts and a continue marker. A tap passes the current adapter position to
 * OnKnowledgeClickListener.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.annotation.SuppressLint;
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

public class ObjectiveKnowledgePaperTrainAdapter extends RecyclerView.Adapter<ObjectiveKnowledgePaperTrainAdapter.SubPaperHolder> {
    private List<ObjectiveKnowledgeTrainData.Result.ChapterPoints> data;
    private String pointIds;
    /**
     * Selects the header wording: 7 gives the 真题 titles, and any other value gives the 模拟题 titles.
     */
    private int type;
    private OnKnowledgeClickListener mListener;

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<ObjectiveKnowledgeTrainData.Result.ChapterPoints> data, String pointIds, int type) {
        this.data = data;
        this.pointIds = pointIds;
        this.type = type;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public SubPaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_objective_knowledge_paper_train_recycler_item_layout, parent, false);
        return new SubPaperHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubPaperHolder holder, int position) {
        // No null check on the list is needed here, because getItemCount reports zero rows while
        // it is null, so bind is never reached.
        ObjectiveKnowledgeTrainData.Result.ChapterPoints chapterPoints = data.get(position);
        // Headers depend only on position. Row 0 opens the whole-chapter section, row 1 opens the
        // knowledge-point section, and every later row hides the header. For example, type 7 at
        // position 1 shows 真题 · 知识点练习.
        if (position == 0) {
            holder.mTopicTv.setVisibility(View.VISIBLE);
            if (type == 7)
                holder.mTopicTv.setText("真题 · 整章练习");
            else
                holder.mTopicTv.setText("模拟题 · 整章练习");
        } else if (position == 1) {
            holder.mTopicTv.setVisibility(View.VISIBLE);
            if (type == 7)
                holder.mTopicTv.setText("真题 · 知识点练习");
            else
                holder.mTopicTv.setText("模拟题 · 知识点练习");
        } else {
            holder.mTopicTv.setVisibility(View.GONE);
        }

        // A positive unsubmitted paper id marks an attempt left open, so the continue label shows;
        // a null row hides it.
        if (chapterPoints != null && chapterPoints.getUnSubmitPaperId() > 0) {
            holder.mContinueTv.setVisibility(View.VISIBLE);
        } else {
            holder.mContinueTv.setVisibility(View.GONE);
        }

        if (chapterPoints != null) {
            // Mastery times 100, divided by 20, gives the star value, with 1 and 0 passed to
            // divideDecimal as given. For example, mastery 0.5 gives 50.0, and 50.0 / 20 = 2.5
            // stars, while a mastery of 1 reaches 100 / 20 = 5.
            float mastery = chapterPoints.getPointMastery() * 100;
            BigDecimal masteryBig = CommonUtil.divideDecimal(String.valueOf(mastery), "20", 1, 0);
            holder.mRatingBar.setRating(masteryBig.floatValue());

            holder.mTitleTv.setText(chapterPoints.getPointName());
            // Shows answered over total; for example, 12 of 40 answered reads 12/40.
            holder.mRightTv.setText(StringBuilderUtil.getBuilder()
                    .appendInt(chapterPoints.getPointDoQuesTotal())
                    .appendStr("/")
                    .appendInt(chapterPoints.getPointQuesTotal())
                    .build());

            // The click listener is set only for non-null rows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // The position is read at tap time, so it reflects any later moves of the
                        // row.
                        mListener.onclick(holder.getBindingAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setOnKnowledgeClickListener(OnKnowledgeClickListener listener) {
        this.mListener = listener;
    }

    public static class SubPaperHolder extends RecyclerView.ViewHolder {
        private final RatingBar mRatingBar;
        private final TextView mRightTv;
        private final TextView mTopicTv;
        private final TextView mTitleTv;
        private final TextView mContinueTv;


        public SubPaperHolder(@NonNull View itemView) {
            super(itemView);
            mRatingBar = itemView.findViewById(R.id.objective_knowledge_paper_train_item_ratingBar);
            mRightTv = itemView.findViewById(R.id.objective_knowledge_paper_train_item_right_tv);
            mTopicTv = itemView.findViewById(R.id.objective_knowledge_paper_train_item_topic_tv);
            mTitleTv = itemView.findViewById(R.id.objective_knowledge_paper_train_item_title_tv);
            mContinueTv = itemView.findViewById(R.id.objective_knowledge_train_item_continue_tv);
        }
    }


    /**
     * Receives the adapter position of the tapped row; ObjectiveKnowledgeTrainAdapter also takes
     * this interface for its listener.
     */
    public interface OnKnowledgeClickListener {
        void onclick(int position);
    }
}
