/*
 * Shows note search results with the search keyword coloured inside each note's content, and opens
 * the note's question as a one-question practice paper on tap. setNotifyData sets the list, the
 * keyword and the type together, and binding reads all three, so it has to be called before rows
 * bind. Type 0 opens the objective practice screen and any other value opens the subjective one. A
 * long press hands the row's current position to the delete listener.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.study.activity.DoHomeworkObjQuestionActivity;
import com.talvivel.ruidaschool.study.activity.DoHomeworkSubQuestionActivity;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

//笔记搜索Adapter
public class HomeworkNoteSearchRecyclerAdapter extends RecyclerView.Adapter<HomeworkNoteSearchRecyclerAdapter.ObNoteHolder> {
    private List<HomeworkNoteInfo.Result.Note> list;
    private OnDeleteClickListener listener;
    /**
     * Must be non-null when rows bind, because content.contains(keyword) is called with it.
     */
    private String keyword;
    private int type;

    public void setOnDeleteListener(OnDeleteClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ObNoteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.objective_note_search_recycler_item_layout, parent, false);
        return new ObNoteHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ObNoteHolder holder, int position) {
        HomeworkNoteInfo.Result.Note listBean = list.get(position);
        if (listBean != null) {
            holder.tvTitle.setText(listBean.getPointName());
            String content = listBean.getNoteContent();
            // Only the first occurrence is coloured, since indexOf returns the earliest match;
            // e.g. keyword "ab" in "abcab" colours characters 0 up to 2 and leaves the second
            // match plain.
            if (content.contains(keyword)) {
                int start = content.indexOf(keyword);
                int end = start + keyword.length();
                SpannableString textKeyword = new SpannableString(content);
                textKeyword.setSpan(new ForegroundColorSpan(Color.parseColor("#2F6AFF")), start, end, 0);
                holder.tvContent.setText(textKeyword);
            } else {
                holder.tvContent.setText(content);
            }
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onDelete(holder.getBindingAdapterPosition());
                    }
                    // Returning true only when a listener exists consumes the long press, so the
                    // tap handler does not also run.
                    return listener != null;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] strings = new String[]{String.valueOf(listBean.getQuestionID())};
                    // The practice title wraps the note's point name in 笔记题目练习（…）.
                    String titleName = StringBuilderUtil.getBuilder().appendStr("笔记题目练习（").appendStr(listBean.getPointName()).appendStr("）").build();
                    // type picks both the first and the fourth constructor values: 1 and 2 for
                    // type 0, and 3 and 1 otherwise, matching the screen opened below.
                    HomeworkNoteCreatePaperInfo createTestPaperRequest = new HomeworkNoteCreatePaperInfo(type == 0 ? 1 : 3, titleName, 0, type == 0 ? 2 : 1, 4, 2, strings);
                    if (type == 0) {
                        // Unlike the plain note list, the objective screen opens here with start
                        // and without an answer name.
                        DoHomeworkObjQuestionActivity.start(holder.itemView.getContext(), createTestPaperRequest);
                    } else {
                        DoHomeworkSubQuestionActivity.start(holder.itemView.getContext(), createTestPaperRequest);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ObNoteHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvContent;

        public ObNoteHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.ob_note_search_recycler_item_title_tv);
            tvContent = itemView.findViewById(R.id.ob_note_search_recycler_item_content_tv);
        }
    }

    public interface OnDeleteClickListener {
        void onDelete(int adapterPosition);
    }

    /**
     * Replaces list, keyword and type together and redraws every row.
     */
    public void setNotifyData(List<HomeworkNoteInfo.Result.Note> list, String keyword, int type) {
        this.list = list;
        this.keyword = keyword;
        this.type = type;
        notifyDataSetChanged();
    }
}
