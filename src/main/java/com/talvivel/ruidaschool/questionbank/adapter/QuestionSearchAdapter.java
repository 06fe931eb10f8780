/*
 * Shows search results, each row holding a title made from the view type name and chapter name
 * joined by a middle dot, and the question content rendered from HTML. setItems replaces the list
 * and redraws all rows. setOnItemSelectListener registers the callback that receives the tapped
 * position, after which the tap is also reported to the SensorsData tracker.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionSearchBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class QuestionSearchAdapter extends RecyclerView.Adapter<QuestionSearchAdapter.ViewHolder> {

    private Context context;
    private OnItemSelectListener listener;
    private List<QuestionSearchBean.ResultBean.QuestionListBean> items;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_search_holder,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // For example, a view type name "Single choice" and a chapter name "Chapter 2" give
        // "Single choice · Chapter 2".
        holder.titleView.setText(items.get(position).getViewTypeName() + " · " +items.get(position).getChapterName());
        // String.replace changes every literal occurrence of "red" in the markup to "blue",
        // including any inside longer words or attribute values, so red styling displays as blue.
        String content = items.get(position).getContent().replace("red","blue");
        // From API 24 upward, the overload that takes a flag is used in compact mode, which
        // separates block elements with single line breaks; older versions fall back to the
        // one-argument form.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            holder.contentView.setText(Html.fromHtml(content,Html.FROM_HTML_MODE_COMPACT));
        }else {
            holder.contentView.setText(Html.fromHtml(content));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so a listener must be registered before any row can be
                // tapped.
                listener.onSelect(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView contentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_question_search_name_item);
            contentView = itemView.findViewById(R.id.tv_question_search_content_item);
        }
    }

    public void setItems(List<QuestionSearchBean.ResultBean.QuestionListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener){
        this.listener = listener;
    }

    public interface OnItemSelectListener{
        void onSelect(int position);
    }
}
