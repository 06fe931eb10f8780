/*
 * Draws a bar chart of error counts, one item per Distribution, with each bar's height scaled
 * against a shared maximum. setDataAndMaxNotify supplies the list and that maximum together,
 * because onBindViewHolder divides every count by the same max. It then sizes the ProgressBar from
 * the result and labels the bar with the name and the raw count.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.study.model.entity.ErrorBookInfo;

import java.util.List;

public class HomeworkErrorBookDistributionRecyclerAdapter extends RecyclerView.Adapter<HomeworkErrorBookDistributionRecyclerAdapter.PointCorrectRateViewHolder> {

    /**
     * Denominator for every bar height; set only through setDataAndMaxNotify.
     */
    private int max;

    private List<ErrorBookInfo.Result.Distribution> courseErrorCou;

    public void setDataAndMaxNotify(List<ErrorBookInfo.Result.Distribution> courseErrorCou, int max) {
        this.courseErrorCou = courseErrorCou;
        this.max = max;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PointCorrectRateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PointCorrectRateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_objective_error_book_recycler_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PointCorrectRateViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.mProgressBar.getLayoutParams();
        ErrorBookInfo.Result.Distribution distribution = courseErrorCou.get(position);
        // A null entry returns before any view is touched.
        if (distribution == null) {
            return;
        }
        // The count-over-max ratio is multiplied by 120 and truncated to whole dp. A count of 30
        // with max 60 gives 0.5, so 60 dp, and a count equal to max gives the full 120 dp.
        int dp = (int) (CommonUtil.divideToFloat(String.valueOf(distribution.getCount()), String.valueOf(max), 2, 4) * 120);
        // Converts the dp value to pixels for this device before setting it as the bar's height.
        layoutParams.height = CommonUtil.dp2px(holder.itemView.getContext(), dp);
        holder.mProgressBar.setLayoutParams(layoutParams);
        holder.tvName.setText(distribution.getName());
        // The label shows the raw count, not the scaled height.
        holder.tvNumber.setText(StringBuilderUtil.getBuilder().appendInt(distribution.getCount()).build());
    }

    @Override
    public int getItemCount() {
        return courseErrorCou == null ? 0 : courseErrorCou.size();
    }

    public class PointCorrectRateViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar mProgressBar;

        private final TextView tvName;

        private final TextView tvNumber;

        public PointCorrectRateViewHolder(@NonNull View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.objective_error_book_adapter_progressBar);
            tvNumber = itemView.findViewById(R.id.objective_error_book_adapter_number_tv);
            tvName = itemView.findViewById(R.id.objective_error_book_adapter_law_name_tv);
        }
    }
}
