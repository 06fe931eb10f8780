/*
 * Lists the subjective-question notes under a chapter, one row per question showing its content
 * and a summary line of source, type and score. Row taps go to an OnItemClickListener with the
 * row's current position. setDataNotify replaces the list and redraws, and with no list set the
 * adapter shows no rows.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteSubDetailInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

//主观题笔记详情
public class HomeworkNoteSubChapterDetailAdapter extends RecyclerView.Adapter<HomeworkNoteSubChapterDetailAdapter.SubCollectionHolder> {
    private List<HomeworkNoteSubDetailInfo.Result> result;
    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public SubCollectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subjective_collection_chlid_item, parent, false);
        return new SubCollectionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubCollectionHolder holder, int position) {
        HomeworkNoteSubDetailInfo.Result dto = result.get(position);
        if (dto != null) {
            holder.tvContent.setText(dto.getQuestionContent());
            String title = "";
            // A null or empty source becomes an empty title, so the summary then starts with the
            // two-space separator.
            if (!TextUtils.isEmpty(dto.getQuestionSource())) {
                title = dto.getQuestionSource();
            }
            // Joins source, type and score with two spaces between them, e.g. source S, type T and
            // score 5 give "S  T  本题5分".
            holder.tvChildQuestionInfo.setText(StringBuilderUtil.getBuilder().appendStr(title).appendStr("  ")
                    .appendStr(dto.getQuestionType()).appendStr("  ").appendStr("本题")
                    .appendInt(dto.getQuestionScore()).appendStr("分").build());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read at click time, so it matches the current list even
                        // after rows have moved.
                        onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return result == null ? 0 : result.size();
    }

    public static class SubCollectionHolder extends RecyclerView.ViewHolder {

        private TextView tvContent;
        private TextView tvChildQuestionInfo;

        public SubCollectionHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.subjective_collection_child_name_tv);
            tvChildQuestionInfo = itemView.findViewById(R.id.subjective_collection_child_question_type_tv);
        }
    }

    /**
     * Stores the list by reference; changes made to it later show up only after another notify.
     */
    public void setDataNotify(List<HomeworkNoteSubDetailInfo.Result> list) {
        this.result = list;
        notifyDataSetChanged();
    }

    /**
     * With no listener set, a tap is only passed to SensorsDataAutoTrackHelper.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
