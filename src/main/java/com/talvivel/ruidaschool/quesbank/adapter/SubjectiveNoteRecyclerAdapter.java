/*
 * Renders a timeline of subjective-question notes; each row shows the knowledge point name, the
 * note text, a day label and a marker for exclusive content. The day label is computed per row
 * from the note's lastTime and shown only when that day differs from the previous row's. Notes
 * from one day therefore share a single header, but only if they are adjacent in the list order
 * supplied. A tap opens a one-question subjective quiz for the note's question, and a long press
 * reports the row position to a QuesIndexCallback. setNotifyData replaces the list reference and
 * redraws all rows.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.annotation.SuppressLint;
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
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizHelper;
import com.talvivel.ruidaschool.quesbank.mode.entity.PageZgNotesListInfo;
import com.talvivel.ruidaschool.quesbank.view.QuesIndexCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * @description: 笔记主观题
 */
public class SubjectiveNoteRecyclerAdapter extends RecyclerView.Adapter<SubjectiveNoteRecyclerAdapter.SubNoteHolder>{
    private List<PageZgNotesListInfo.ResultBean.ListBean> list;
    private QuesIndexCallback onItemLongClickListener;
    @NonNull
    @Override
    public SubNoteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subjective_note_recycler_item_layout,parent, false);
        return new SubNoteHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubNoteHolder holder, int position) {
        PageZgNotesListInfo.ResultBean.ListBean data = list.get(position);
        if (data != null) {
            holder.tvTitle.setText(data.getPointName());
            holder.tvContent.setText(data.getNotesContent());
            // The lastTime string is parsed once, and the same value feeds both the today and
            // yesterday checks and the yyyy.MM.dd text.
            Long time = CommonUtil.parseDateTime(data.getLastTime());
            String realTime = CommonUtil.formatTime(time, "yyyy.MM.dd");
            String date;
            // Today and yesterday get relative labels; any older note shows its formatted
            // yyyy.MM.dd day instead.
            if (CommonUtil.isToday(time)) {
                date = "今天";
            } else if (CommonUtil.isYesterday(time)){
                date = "昨天";
            }else {
                date = realTime;
            }
            holder.tvTime.setText(date);
            // Stays empty for the first row, which has no predecessor and always shows its label.
            String lastDate = "";
            if (position > 0) {
                Long lastTime = CommonUtil.parseDateTime(list.get(position - 1).getLastTime());
                // The previous row's day is formatted the same way so it can be compared as a
                // string with realTime. The comparison uses the real day, not the 今天 or 昨天 label:
                // if rows 3 and 4 format to the same day, row 4 hides its label.
                lastDate = CommonUtil.formatTime(lastTime, "yyyy.MM.dd");
            }
            // Show the date header only on the first item of each day
            if (position == 0) {
                holder.tvTime.setVisibility(View.VISIBLE);
            }else if (TextUtils.equals(realTime,lastDate)){
                holder.tvTime.setVisibility(View.GONE);
            }else {
                holder.tvTime.setVisibility(View.VISIBLE);
            }

            // Only an isExclusive value of 1 shows the VIP icon; any other value, including 0,
            // hides it.
            if (1 != data.getIsExclusive()) {
                holder.ivVip.setVisibility(View.GONE);
            }else {
                holder.ivVip.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The quiz helper takes an array of question IDs; here the array holds only
                    // this note's question.
                    String[] str = new String[1];
                    str[0] = String.valueOf(data.getQuestionID());
                    String title = StringBuilderUtil.getBuilder().appendStr("笔记题目练习（").appendStr(data.getPointName()).appendStr("）").build();
                    // Starts the quiz with source code 14, the single question ID, and a title
                    // that wraps the point name in 笔记题目练习（…）.
                    QuizHelper.startSubjectQuiz(holder.itemView.getContext(), 14, str, title);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        // The current adapter position is looked up at press time so the callback
                        // indexes the live list.
                        onItemLongClickListener.onIndexChanged(holder.getBindingAdapterPosition());
                    }
                    // The long press is consumed when a callback handles it, so the click listener
                    // does not also fire on release.
                    return onItemLongClickListener != null;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class SubNoteHolder extends RecyclerView.ViewHolder{
        private final TextView tvTime,tvTitle,tvContent;
        private final ImageView ivVip;
        public SubNoteHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.sub_note_recycler_item_time_tv);
            tvTitle = itemView.findViewById(R.id.sub_note_recycler_item_title_tv);
            tvContent = itemView.findViewById(R.id.sub_note_recycler_item_content_tv);
            ivVip = itemView.findViewById(R.id.sub_note_recycler_item_vip_iv);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setNotifyData(List<PageZgNotesListInfo.ResultBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemLongClickListener(QuesIndexCallback onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
