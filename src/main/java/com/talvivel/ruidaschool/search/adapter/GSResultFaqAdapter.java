/*
 * Lists the question-and-answer results of the global search. setFaqs stores the list and redraws
 * it, and each row shows a question's content above its indented answer. Tapping a row opens the
 * question detail screen for that entry's id. The context is captured when rows are created and
 * reused by the click handler.
 */
package com.talvivel.ruidaschool.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.QuesAnswer.activity.QuestAnswerDetailActivity;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.search.model.entity.GlobalSearchData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * <pre>
 *     @desc   : 全局搜索结果下答疑信息列表区adapter
 * </pre>
 */
public class GSResultFaqAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GlobalSearchData.Result.Faq> faqs;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFaqViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindFaqViewHolder((ViewHolder) holder,position);
    }

    public ViewHolder createFaqViewHolder(ViewGroup parent, int viewType){
        context = parent.getContext();
        // Inflating against the parent without attaching gives the row layout params from the
        // parent, while RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.global_search_result_faq_adapter_holder, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindFaqViewHolder(ViewHolder holder, int position){
        // There is no null check on the list here because getItemCount reports 0 for a null list,
        // so binding only runs once setFaqs has supplied one; a null entry leaves the row as it
        // was.
        GlobalSearchData.Result.Faq faq = faqs.get(position);
        if(faq==null){
            return;
        }
        holder.content.setText(faq.getContent());
        // The answer is prefixed with six spaces, which indents its first line.
        holder.answer.setText("      "+faq.getAnswer());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric id is converted to a string for the detail screen, and the click
                // then goes to the analytics tracker.
                QuestAnswerDetailActivity.start(context,String.valueOf(faq.getId()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return faqs == null ? 0:faqs.size();
    }

    /**
     * Replaces the whole list and redraws every row; null shows no rows.
     */
    public void setFaqs(List<GlobalSearchData.Result.Faq> faqs) {
        this.faqs = faqs;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView content;
        private TextView answer;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.gs_result_faq_content_tv);
            answer = itemView.findViewById(R.id.gs_result_faq_answer_tv);
        }
    }
}
