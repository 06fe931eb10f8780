/*
 * Binds a list of note entries into rows that show a title, the note text and a last-edited time.
 * The row title comes from the chapter name or the point name, depending on the type string passed
 * in with the data. Times read as today or yesterday are shown as 今天 or 昨天; any other time is
 * shown as its raw string. A row hides its time when its raw string matches the row above, so rows
 * group under one heading. A long press reports the row position to an OnDeleteClickListener, and
 * a tap opens one of two question screens chosen by type.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.quesbank.activity.ObjectDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.activity.SubDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ObjectiveNoteRecyclerAdapter extends RecyclerView.Adapter<ObjectiveNoteRecyclerAdapter.ObNoteHolder> {

    /**
     * Stays null until setNotifyData is called, and getItemCount returns 0 while it is null.
     */
    private List<QuesNoteData.ResultDTO.ListDTO> list;
    private OnDeleteClickListener listener;
    /**
     * Set together with the list; "2" titles rows by chapter name and "1" titles them by point
     * name.
     */
    private String type;

    public void setOnDeleteListener(OnDeleteClickListener listener){
        this.listener=listener;
    }

    @Override
    public ObNoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.objective_note_recycler_item_layout, parent, false);
        return new ObNoteHolder(view);
    }

    @Override
    public void onBindViewHolder(ObNoteHolder holder, int position) {
        QuesNoteData.ResultDTO.ListDTO listBean = list.get(position);
        if (listBean != null){
            if (type.equals("2")){
                holder.tvTitle.setText(listBean.getChapterName());
            }else if (type.equals("1")){
                holder.tvTitle.setText(listBean.getPointName());
            }
            holder.tvContent.setText(listBean.getNotesContent());
            String nowData = listBean.getLastTime();
            // Parsed only for the today and yesterday checks; the raw string is what gets
            // displayed otherwise and compared with the previous row.
            Long stringTime = CommonUtil.parseDotDateSecond(nowData);
            String textData = "";
            if (CommonUtil.isToday(stringTime)){
                textData="今天";
            }else if (CommonUtil.isYesterday(stringTime)){
                textData="昨天";
            }else {
                textData=nowData;
            }
            holder.tvTime.setText(textData);
            String beforeData = "";
            // The previous row's raw time string, compared as text rather than as a parsed date.
            if (position > 0){
                beforeData=list.get((position-1)).getLastTime();
            }

            // 与上一条时间相同时不重复显示时间
            if (position ==0){
                holder.tvTime.setVisibility(View.VISIBLE);
            }else {
                if (TextUtils.equals(nowData,beforeData)){
                    holder.tvTime.setVisibility(View.GONE);
                }else {
                    holder.tvTime.setVisibility(View.VISIBLE);
                }
            }
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener !=null){
                        // Reads the holder's current binding position at press time rather than
                        // the captured position, which may be stale after items move.
                        listener.onDelete(holder.getBindingAdapterPosition());
                    }
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire.
                    return true;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuesNoteCreatePaperInfo info = null;
                    if (type.equals("1")) {
                        // Six-slot parameter array of type, chapter ID, point ID and three empty
                        // strings; type "2" below adds the question ID in the fourth slot.
                        info = new QuesNoteCreatePaperInfo("笔记题目",new String[]{type, listBean.getChapterID()+"", listBean.getPointID()+"","","",""});
                        ObjectDoQuestionActivity.start(holder.itemView.getContext(), info);


                    }else if (type.equals("2")) {
                        info = new QuesNoteCreatePaperInfo("笔记题目",new String[]{type, listBean.getChapterID()+"", listBean.getPointID()+"", listBean.getQuestionID()+"","",""});
                        SubDoQuestionActivity.start(holder.itemView.getContext(), info);
                    }
                    // Reports the click to the analytics helper after the target screen is
                    // started.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * 设置数据更新展示状态
     * @param list
     */
    public void setNotifyData(List<QuesNoteData.ResultDTO.ListDTO> list,String type){
        // Replaces the list and type together and redraws every row.
        this.list = list;
        this.type = type;
        notifyDataSetChanged();
    }
    public interface OnDeleteClickListener{
        void onDelete(int position);
    }
    /**
     * Caches the three text views found once per inflated row.
     */
    public static class ObNoteHolder extends RecyclerView.ViewHolder {

        private final TextView tvTime,tvTitle,tvContent;
        public ObNoteHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.ob_note_recycler_item_time_tv);
            tvTitle = itemView.findViewById(R.id.ob_note_recycler_item_title_tv);
            tvContent = itemView.findViewById(R.id.ob_note_recycler_item_content_tv);
        }
    }


}
