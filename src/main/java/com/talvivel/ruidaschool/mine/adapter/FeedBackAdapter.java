/*
 * Lists help and feedback topics by title, and tapping a row opens that topic's URL in
 * CommonWebViewActivity. setFeedBacks replaces the list and redraws all rows.
 */
package com.talvivel.ruidaschool.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.mine.model.entity.HelpFeedBackBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class FeedBackAdapter extends RecyclerView.Adapter {

    private List<HelpFeedBackBean.ResultBean> feedBacks;
    /**
     * Set from the parent in inflateViewHolder and read by every row's click handler to start
     * CommonWebViewActivity.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder only returns FeedBackViewHolder.
        bindViewHolder((FeedBackViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public FeedBackViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.feed_back_item,
                parent, false);
        FeedBackViewHolder holder = new FeedBackViewHolder(view);
        return holder;
    }

    public void bindViewHolder(@NonNull FeedBackViewHolder holder, int position) {

        final HelpFeedBackBean.ResultBean feedBack = feedBacks.get(position);
        // A null entry is skipped, and the row's views and listener stay as they were.
        if (feedBack != null) {
            holder.titleText.setText(feedBack.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL comes from the bean captured at bind time; the other two arguments
                    // are the same for every row.
                    CommonWebViewActivity.start(context, feedBack.getUrl(), "", false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as before setFeedBacks is called, means no rows.
        return feedBacks == null ? 0 : feedBacks.size();
    }

    /**
     * Declared non-static, so each holder keeps a reference to its enclosing adapter.
     */
    public class FeedBackViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public FeedBackViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_feedback_context);
        }
    }

    public void setFeedBacks(List<HelpFeedBackBean.ResultBean> feedBacks) {
        this.feedBacks = feedBacks;
        notifyDataSetChanged();
    }
}
