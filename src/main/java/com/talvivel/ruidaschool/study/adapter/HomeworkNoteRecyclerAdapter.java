/*
 * Lists notes with a date header that appears only where the date changes, and opens the note's
 * question when a row is tapped. setNotifyData replaces the list. setOnDeleteListener supplies the
 * long-press handler together with the homework type. At tap time, that type decides whether the
 * objective or the subjective practice screen opens with a one-question paper. A long press
 * reports the row's current adapter position to the listener, which does any removal itself.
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
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.study.activity.DoHomeworkObjQuestionActivity;
import com.talvivel.ruidaschool.study.activity.DoHomeworkSubQuestionActivity;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

//笔记Adapter
public class HomeworkNoteRecyclerAdapter extends RecyclerView.Adapter<HomeworkNoteRecyclerAdapter.ObNoteHolder> {
    private List<HomeworkNoteInfo.Result.Note> list;
    private OnDeleteClickListener listener;
    /**
     * 0 selects the objective practice screen in the click handler, and any other value selects
     * the subjective one; until setOnDeleteListener is called it stays 0.
     */
    private int homeworkType;

    public void setOnDeleteListener(OnDeleteClickListener listener, int homeworkType) {
        this.homeworkType = homeworkType;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ObNoteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.objective_note_recycler_item_layout, parent, false);
        return new ObNoteHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ObNoteHolder holder, int position) {
        HomeworkNoteInfo.Result.Note listBean = list.get(position);
        if (listBean != null) {
            holder.tvTitle.setText(listBean.getPointName());
            holder.tvContent.setText(listBean.getNoteContent());
            // The update time is parsed once and feeds both the today/yesterday label and the
            // yyyy.MM.dd string that the header comparison below relies on.
            Long timestamp = CommonUtil.parseDateTime(listBean.getUpdateTime());
            String currentTimeStr = CommonUtil.formatTime(timestamp, "yyyy.MM.dd");
            String timeStr;
            // Today and yesterday get the words 今天 and 昨天, and any other day shows its yyyy.MM.dd
            // date.
            if (CommonUtil.isToday(timestamp)) {
                timeStr = "今天";
            } else if (CommonUtil.isYesterday(timestamp)) {
                timeStr = "昨天";
            } else {
                timeStr = currentTimeStr;
            }
            holder.tvTime.setText(timeStr);

            // The header compares against the previous note's formatted date, so notes from one
            // day share a single header only when they sit next to each other in the list.
            String lastTimeStr = "";
            if (position > 0) {
                lastTimeStr = CommonUtil.formatTime(CommonUtil.parseDateTime(list.get(position - 1).getUpdateTime()), "yyyy.MM.dd");
            }
            //第一条是否显示时间
            if (position == 0) {
                holder.tvTime.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(currentTimeStr, lastTimeStr)) {
                // E.g. two adjacent notes from the same day: the first shows its date and the
                // second hides it. The comparison uses the date string, not the 今天/昨天 label.
                holder.tvTime.setVisibility(View.GONE);
            } else {
                holder.tvTime.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        // getBindingAdapterPosition gives the row's position at press time, which
                        // reflects moves and removals made since this row was bound.
                        listener.onDelete(holder.getBindingAdapterPosition());
                    }
                    // The long press is consumed when a listener handles it, so the click does not also fire.
                    return listener != null;
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // homeworkType is read when the row is tapped, so a later setOnDeleteListener
                    // call changes what already-bound rows open.
                    if (homeworkType == 0) {
                        String[] strings = new String[]{String.valueOf(listBean.getQuestionID())};
                        // Builds a one-question paper from this note's question id; the objective
                        // branch opens it through startWithAnswerName with the answer title 笔记题目.
                        HomeworkNoteCreatePaperInfo createTestPaperRequest = new HomeworkNoteCreatePaperInfo(1, "笔记题目", 0, 2, 4, 2, strings);
                        DoHomeworkObjQuestionActivity.startWithAnswerName(v.getContext(), createTestPaperRequest, "笔记题目");

                    } else {
                        String[] strings = new String[]{String.valueOf(listBean.getQuestionID())};
                        // The subjective branch differs in the first and fourth constructor values
                        // and opens DoHomeworkSubQuestionActivity.
                        HomeworkNoteCreatePaperInfo createTestPaperRequest = new HomeworkNoteCreatePaperInfo(3, "笔记题目", 0, 1, 4, 2, strings);
                        DoHomeworkSubQuestionActivity.start(v.getContext(), createTestPaperRequest);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Shows no rows until setNotifyData supplies a list.
        return list == null ? 0 : list.size();
    }

    public static class ObNoteHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        private final TextView tvTitle;
        private final TextView tvContent;

        public ObNoteHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.ob_note_recycler_item_time_tv);
            tvTitle = itemView.findViewById(R.id.ob_note_recycler_item_title_tv);
            tvContent = itemView.findViewById(R.id.ob_note_recycler_item_content_tv);
        }
    }

    public interface OnDeleteClickListener {
        void onDelete(int adapterPosition);
    }

    public void setNotifyData(List<HomeworkNoteInfo.Result.Note> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
