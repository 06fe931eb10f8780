/*
 * Renders a list of paper entries in a RecyclerView, each row showing the paper name and a summary
 * line built from its question count and total score. The list comes in through setPaperViews,
 * which replaces the held reference and redraws every row; until it is called the adapter reports
 * zero items. Row taps go to an optional OnItemClickListener with the bound position and are then
 * reported to the SensorsData click tracker.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionObjectBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class QuestionObjectAIAdapter extends RecyclerView.Adapter<QuestionObjectAIAdapter.ViewHolder> {

    private Context context;
    public OnItemClickListener itemClickListener;
    private List<QuestionObjectBean.ResultBean.PaperViewsBean> paperViews;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is kept so onBindViewHolder can resolve string resources, which relies on
        // RecyclerView creating a holder before it binds one.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_object_ai_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.nameView.setText(paperViews.get(position).getPaperViewName());
        // The summary is concatenated in this order: common prefix text, question count, unit
        // text, four spaces, full-mark text, total score, score text; for example, a paper with 20
        // questions worth 100 points gives prefix, 20, unit, the gap, full-mark text, 100, score
        // text.
        holder.numView.setText(StringBuilderUtil.getBuilder()
                .appendStr(context.getString(R.string.question_common))
                .appendInt(paperViews.get(position).getQuesCount())
                .appendStr(context.getString(R.string.question_unit))
                .appendStr("    ")
                .appendStr(context.getString(R.string.question_full_mark))
                .appendInt(paperViews.get(position).getTotalScore())
                .appendStr(context.getString(R.string.question_score))
                .build());

        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    // The position is the one captured at bind time, so it is only current until
                    // the list changes and the row is bound again.
                    itemClickListener.onItemClick(v,position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paperViews == null ? 0 : paperViews.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView numView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_object_ai_name);
            numView = itemView.findViewById(R.id.tv_object_ai_num);
        }
    }


    public void setPaperViews(List<QuestionObjectBean.ResultBean.PaperViewsBean> paperViews) {
        this.paperViews = paperViews;
        // The whole list is redrawn rather than diffed, and the list is held by reference, so
        // later edits to the caller's list show only after another notify.
        notifyDataSetChanged();
    }
}
