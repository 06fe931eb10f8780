/*
 * Lists past search terms, one row per QuestionAnswerHistoryBean, each with the term and a delete
 * icon. Tapping the term hands its text to HistoryActionListener, and tapping the icon hands over
 * the bean; either tap then redraws every row. The adapter never changes the list itself, so a
 * deletion shows only if the owner changes the list it passed to setHistories.
 */
package com.talvivel.ruidaschool.QuesAnswer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.QuesAnswer.database.QuestionAnswerHistoryBean;
import com.talvivel.ruidaschool.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class QuestionAnswerSearchHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Captured from the parent during inflation and used only to get the layout inflater.
     */
    private Context context;

    private List<QuestionAnswerHistoryBean> histories;

    private int index = 0;

    private HistoryActionListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((ViewHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                return inflateHolder(viewGroup, i);
    }

    public ViewHolder inflateHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.quest_answer_search_history_holder, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    public void setHistories(List<QuestionAnswerHistoryBean> histories) {
        this.histories = histories;
        notifyDataSetChanged();
    }

    public void bindHolder(final ViewHolder holder, final int  position){

        holder.historyText.setText(histories.get(position).getSearchContent());

        // 搜索记录点击
        holder.historyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置点击搜索记录
                listener.onHistoryClick(histories.get(position).getSearchContent());
                //通知更新页面显示
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除搜索记录
                listener.onDeleteHistory(histories.get(position));
                //通知更新页面显示
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, as before setHistories is called, shows zero rows.
        return histories == null ? 0 : histories.size();
    }

    public void setListener(HistoryActionListener listener) {
        this.listener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        // 搜索历史内容
        private TextView historyText;

        // 删除按钮
        private ImageView deleteIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            historyText = itemView.findViewById(R.id.tv_quest_answer_history_name);
            deleteIcon = itemView.findViewById(R.id.iv_delete_history);

        }
    }


    public interface HistoryActionListener{

        void onHistoryClick(String history);

        void onDeleteHistory(QuestionAnswerHistoryBean history);
    }
}
