/*
 * Shows saved question-answer drafts as a list whose rows carry the draft text, a formatted save
 * time and a delete control. The owner supplies the list through setDrafts and receives row taps
 * and delete taps through DraftActionListener. The adapter never removes anything itself, so after
 * a delete the owner must change the list and call setDrafts again for the row to disappear. The
 * context captured while inflating rows is reused during binding to read string resources.
 */
package com.talvivel.ruidaschool.QuesAnswer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.QuesAnswer.database.QuestionAnswerDraftsBean;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class QuestionAnswerDraftsAdapter  extends RecyclerView.Adapter {

    /**
     * Taken from the parent view group each time a row is inflated; RecyclerView creates a holder
     * before binding it, so this is set before bindHolder reads it.
     */
    private Context context;
    private List<QuestionAnswerDraftsBean> drafts;
    private DraftActionListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((ViewHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateHolder( viewGroup,  i);
    }

    public ViewHolder inflateHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.question_answer_drafts_holder, viewGroup, false);
        return new ViewHolder(view);
    }

    public void bindHolder(ViewHolder holder, int position) {
        // A null entry still occupies a row, but none of its views are bound.
        if (drafts.get(position) != null){

            holder.draftsContentText.setText(drafts.get(position).getDraftsContent());

            // 时间格式化
            String timeHintText = CommonUtil.formatTime(
                    CommonUtil.parseDateTime(drafts.get(position).getCreateTime())
                    , "yyyy.MM.dd  HH:mm");
            // Builds the time text, two spaces, then the saved-draft label from resources.
            holder.draftsTimeText.setText(StringBuilderUtil.getBuilder()
                    .appendStr(timeHintText)
                    .appendStr("  ")
                    .appendStr(context.getString(R.string.answer_quest_save_drafts))
                    .build());

            // Both listeners read the list again at click time using the position captured at bind
            // time, so they get whatever entry sits at that index when tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Passes the bean and its id together so the receiver need not unpack the
                        // bean.
                        listener.onItemClick(drafts.get(position), drafts.get(position).getId());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            holder.draftsDeleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDeleteClick(drafts.get(position));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // A null list, as before setDrafts is first called, shows zero rows instead of failing.
        return drafts == null ? 0 : drafts.size();
    }


    /**
     * Keeps the caller's list by reference and redraws every row; later edits to that same list
     * show only after another refresh.
     */
    public void setDrafts(List<QuestionAnswerDraftsBean> drafts){
        this.drafts = drafts;
        notifyDataSetChanged();
    }

    public void setListener(DraftActionListener listener) {
        this.listener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView draftsContentText;
        private TextView draftsTimeText;
        private TextView draftsDeleteText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            draftsContentText = itemView.findViewById(R.id.tv_drafts_content);
            draftsTimeText = itemView.findViewById(R.id.tv_drafts_time);
            draftsDeleteText = itemView.findViewById(R.id.tv_drafts_delete);
        }
    }

    public interface DraftActionListener{

        void onItemClick(QuestionAnswerDraftsBean item, int id);

        void onDeleteClick(QuestionAnswerDraftsBean item);
    }
}
