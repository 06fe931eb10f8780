/*
 * Shows the user's feedback records in a RecyclerView. Each row gets a status label, a type label
 * picked from the numeric type, the content and a formatted creation time. The generic
 * RecyclerView overrides forward to typed methods that build and fill FeedBackRecordViewHolder.
 * setFeedbacks replaces the list and rebinds everything, and a tap on a row reports its position
 * to the optional OnItemClickListener.
 */
package com.talvivel.ruidaschool.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.mine.model.entity.FeedbackRecordListBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class FeedBackRecordAdapter extends RecyclerView.Adapter {

    private List<FeedbackRecordListBean.Result.Feedback> feedbacks;
    private Context context;



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces FeedBackRecordViewHolder.
        // Because of the narrower parameter type, this call resolves to the typed overload below
        // rather than recursing into itself.
        onBindViewHolder((FeedBackRecordViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateRecordViewHolder(parent,viewType);
    }

    /**
     * Receives the adapter position of the tapped row, as captured when that row was last bound.
     */
    public interface OnItemClickListener{
        void onItemClick(int pos);
    }
    private OnItemClickListener  itemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener = listener;
    }
    public class FeedBackRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView typeView; //记录类型
        private TextView statusView; //记录状态
        private TextView contentView; //记录内容
        private TextView timeView;

        public FeedBackRecordViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tv_record_type);
            statusView = itemView.findViewById(R.id.tv_record_status);
            contentView = itemView.findViewById(R.id.tv_record_text);
            timeView = itemView.findViewById(R.id.tv_feedback_record_time);
        }
    }


    public FeedBackRecordViewHolder onCreateRecordViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from( parent.getContext()).inflate(R.layout.feed_back_record_item,parent,false);
        FeedBackRecordViewHolder holder = new FeedBackRecordViewHolder(view);
        return holder;
    }


    public void onBindViewHolder(FeedBackRecordViewHolder holder, int position) {
        FeedbackRecordListBean.Result.Feedback feedback = feedbacks.get(position);
        // A null entry in the list leaves this row's views as they are and gives it no new click
        // listener.
        if (feedback == null ){
            return;
        }
        // Only status 1 shows the "received" label; every other value, including unknown ones,
        // shows "resolved".
        holder.statusView.setText((feedback.getStatus() == 1)?"已收到":"已解决");

        String feedbackName;
        // Types 2 to 8 each have a fixed label, and 4 and 8 share the "other" label. Any remaining
        // value, for example 0 or 1, falls to the default "product suggestion" label.
        switch (feedback.getType()){
            case 2:
                feedbackName = "系统bug";
                break;
            case 3:
                feedbackName = "投诉";
                break;
            case 4:
                feedbackName = "其他";
                break;
            case 5:
                feedbackName = "题干错误";
                break;
            case 6:
                feedbackName = "答案/解析错误";
                break;
            case 7:
                feedbackName = "AI阅卷疑问";
                break;

            case 8:
                feedbackName = "其他";
                break;
            default:
                feedbackName = "产品建议";

        }
        holder.typeView.setText(feedbackName);

        holder.contentView.setText(feedback.getContent());
        // The creation-time string is parsed by CommonUtil into a timestamp and then formatted
        // again before the feedback-time prefix is added.
        Long time = CommonUtil.parseDateTime(feedback.getCreateTime());
        holder.timeView.setText("反馈时间：" + CommonUtil.formatDate(time));

        // The position reported here is the one from this bind. setFeedbacks notifies a full data
        // change, so rows are rebound and pick up fresh positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });



    }

    @Override
    public int getItemCount() {
        // A list not yet set counts as zero rows, so the typed bind is never reached while
        // feedbacks is null.
        return feedbacks == null ?0:feedbacks.size();
    }

    /**
     * The list is kept as given, not copied, and notifyDataSetChanged rebinds every visible row.
     */
    public void setFeedbacks(List<FeedbackRecordListBean.Result.Feedback> feedbacks){
        this.feedbacks = feedbacks;
        notifyDataSetChanged();
    }
}
