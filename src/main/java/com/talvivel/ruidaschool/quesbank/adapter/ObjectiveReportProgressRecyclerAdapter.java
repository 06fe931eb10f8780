/*
 * Shows completion per category as a "done / total" label, with the done count highlighted, and a
 * progress bar in whole percent. setData replaces the list and redraws all rows. getItemCount
 * reports 0 while no list is set, so rows bind only once data exists.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveReportDetailData;

import java.util.List;

public class ObjectiveReportProgressRecyclerAdapter extends RecyclerView.Adapter<ObjectiveReportProgressRecyclerAdapter.PointCorrectRateViewHolder> {
    private List<ObjectiveReportDetailData.Result.ProgressBean> progressData;

    @Override
    public PointCorrectRateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_objective_report_progress_recycler_item_layout, parent, false);
        return new PointCorrectRateViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull PointCorrectRateViewHolder holder, int position) {
        ObjectiveReportDetailData.Result.ProgressBean detailData = progressData.get(position);
        if (detailData == null) {
            return;
        }
        int totals = detailData.getTotals();//总共
        int completes = detailData.getCompletes();//完成
        // The highlight covers index 0 up to the digit count of completes; e.g. 3 of 12 gives "3 /
        // 12" with only the 3 colored.
        SpannableStringBuilder progressText = SpanTextBuilder.create(StringBuilderUtil.getBuilder().
                appendInt(completes).appendStr(" / ").appendInt(totals).build(), holder.itemView.getContext())
                .setForegroundColor(holder.itemView.getContext().getResources().getColor(R.color.color_FFBA00))
                .setStart(0).setEnd(String.valueOf(completes).length()).build();
        holder.tvNumber.setText(progressText);
        // A total of zero or less shows an empty bar, which also keeps the percent calculation
        // from dividing by zero.
        if (totals <= 0) {
            holder.mProgressBar.setProgress(0);
        } else {
            // Integer division truncates, so 3 of 12 gives 25, while 1 of 500 gives 0 before the
            // check below.
            int percent = detailData.getCompletes() * 100 / totals;
            //如果完成率很少，有解答，却小于1%，显示1%
            if (detailData.getCompletes() > 0 && percent == 0) {
                percent = 1;
            }
            holder.mProgressBar.setProgress(percent);
        }
        holder.tvName.setText(detailData.getName());
    }

    @Override
    public int getItemCount() {
        return progressData == null ? 0 : progressData.size();
    }

    public void setData(List<ObjectiveReportDetailData.Result.ProgressBean> data) {
        this.progressData = data;
        notifyDataSetChanged();
    }

    public class PointCorrectRateViewHolder extends RecyclerView.ViewHolder {

        private final ProgressBar mProgressBar;
        private final TextView tvNumber;
        private final TextView tvName;

        public PointCorrectRateViewHolder(@NonNull View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.objective_report_adapter_progressBar);
            tvNumber = itemView.findViewById(R.id.objective_report_adapter_progress_number_tv);
            tvName = itemView.findViewById(R.id.objective_report_adapter_category_name_tv);
        }
    }
}
