package com.talvivel.ruidaschool.questionbank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.questionbank.mode.entity.FeedBackInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * Shows feedback options as selectable text chips, each drawn with one of two stroked backgrounds
 * according to FeedBackInfo.isSelect. setData swaps the list and refreshes every row. Taps pass
 * the view and position to the shared OnItemClickListener, and the adapter never changes isSelect
 * itself.
 */
public class QuestionFeedBackAdapter extends RecyclerView.Adapter<QuestionFeedBackAdapter.FeedBackViewHolder> {

    //数据
    private ArrayList<FeedBackInfo> feedBackList;
    //点击item
    private OnItemClickListener itemClickListener;

    @NonNull
    @Override
    public FeedBackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_feedback_adapter_layout, parent, false);
        return new FeedBackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedBackViewHolder holder, final int position) {
        final FeedBackInfo info = feedBackList.get(position);
        // A null entry binds nothing, so the holder keeps whatever it showed before.
        if (null != info) {
            holder.textView.setText(info.getName());
            // The background and the selected flag are set on every bind from the same isSelect
            // value, so recycled chips match their current entry.
            if (info.isSelect()) {
                holder.textView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),
                        R.drawable.common_stroke_radius_4dp_eafoff_shape));
            } else {
                holder.textView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),
                        R.drawable.common_stroke_radius_4dp_dcdcdc_shape));
            }
            holder.textView.setSelected(info.isSelect());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        // Passes the clicked item view along with its bind-time position.
                        itemClickListener.onItemClick(v, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v); // SA埋点
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no chips.
        return null == feedBackList ? 0 : feedBackList.size();
    }

    public class FeedBackViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public FeedBackViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.question_feedback_recycler_tv);
        }
    }

    public void setData(ArrayList<FeedBackInfo> feedBackList) {
        this.feedBackList = feedBackList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
