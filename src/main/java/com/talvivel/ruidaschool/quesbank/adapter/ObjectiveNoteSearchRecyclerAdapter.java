/*
 * Binds note search results into rows showing the point name and the note text, with the first
 * match of the search keyword coloured blue. setNotifyData supplies the list, keyword and type
 * together, and each rebind highlights against the stored keyword. A long press reports the row's
 * current position to an OnDeleteClickListener. A tap builds a QuesNoteCreatePaperInfo and opens
 * the objective or subjective question screen depending on whether type is "1" or "2".
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.quesbank.activity.ObjectDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.activity.SubDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ObjectiveNoteSearchRecyclerAdapter extends RecyclerView.Adapter<ObjectiveNoteSearchRecyclerAdapter.ObNoteHolder> {

    private List<QuesNoteData.ResultDTO.ListDTO> list;
    private OnDeleteClickListener listener;
    /**
     * Matched against each row's note text on every bind.
     */
    private String keyword;
    private String type;

    public void setOnDeleteListener(OnDeleteClickListener listener){
        this.listener=listener;
    }

    @Override
    public ObNoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.objective_note_search_recycler_item_layout, parent, false);
        return new ObNoteHolder(view);
    }

    @Override
    public void onBindViewHolder(ObNoteHolder holder, int position) {
        QuesNoteData.ResultDTO.ListDTO listBean = list.get(position);
        if (listBean != null){
            // The title is always the point name here, whatever the type.
            holder.tvTitle.setText(listBean.getPointName());
            String contentString = listBean.getNotesContent();
            // 高亮显示搜索关键字
            if (contentString.contains(keyword)){
                // Only the first occurrence is coloured; for content "abcab" with keyword "ab",
                // characters 0 to 2 become blue.
                int startIndex = contentString.indexOf(keyword);
                int endIndex =startIndex + keyword.length();

                SpannableString spannableString = new SpannableString(contentString);
                // Flags 0 applies the span with default behaviour to the given character range.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2F6AFF")), startIndex, endIndex, 0);
                holder.tvContent.setText(spannableString);
            } else {
                // Setting plain text replaces any span left on a recycled view.
                holder.tvContent.setText(contentString);
            }
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener !=null){
                        // Uses the live binding position so the reported index matches the list
                        // after earlier rows were removed.
                        listener.onDelete(holder.getBindingAdapterPosition());
                    }
                    // Consumes the long press so the tap listener does not run as well.
                    return true;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuesNoteCreatePaperInfo info = null;
                    if (type.equals("1")) {
                        // Unlike the non-search list, type "1" here also passes the question ID,
                        // and the type slot is written as a literal.
                        info = new QuesNoteCreatePaperInfo("笔记题目",new String[]{"1", listBean.getChapterID()+"", listBean.getPointID()+"", listBean.getQuestionID()+"","",""});
                        ObjectDoQuestionActivity.start(holder.itemView.getContext(), info);

                    }else if (type.equals("2")) {
                        info = new QuesNoteCreatePaperInfo("笔记题目",new String[]{"2", listBean.getChapterID()+"", listBean.getPointID()+"", listBean.getQuestionID()+"","",""});
                        SubDoQuestionActivity.start(holder.itemView.getContext(), info);
                    }
                    // Sends the click to the analytics helper after starting the screen.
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
    public void setNotifyData(List<QuesNoteData.ResultDTO.ListDTO> list,String keyword,String type){
        // List, keyword and type are replaced together so that highlighting and the target screen
        // stay consistent with the new results.
        this.list = list;
        this.keyword = keyword;
        this.type = type;
        notifyDataSetChanged();
    }


    public interface OnDeleteClickListener{
        void onDelete(int position);
    }
    /**
     * Holds the title and content views looked up once per inflated row.
     */
    public static class ObNoteHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle,tvContent;
        public ObNoteHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.ob_note_search_recycler_item_title_tv);
            tvContent = itemView.findViewById(R.id.ob_note_search_recycler_item_content_tv);

        }
    }


}
