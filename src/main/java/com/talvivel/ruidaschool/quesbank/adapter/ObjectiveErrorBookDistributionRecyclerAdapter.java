/*
 * Draws one bar per course in the error book, sized by that course's error count relative to a
 * maximum supplied by the caller. setDataAndMaxNotify supplies the list and the maximum together,
 * because every bar height is computed against max at bind time. Each row shows the course name,
 * the count, and a ProgressBar whose height is changed rather than its progress.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveErrorBookData;

import java.util.List;

/**
 * 错题本分布
 */
public class ObjectiveErrorBookDistributionRecyclerAdapter extends RecyclerView.Adapter<ObjectiveErrorBookDistributionRecyclerAdapter.PointCorrectRateViewHolder> {
    // 最大的错误
    private int max;

    /**
     * Keeps the list reference and the maximum, then rebinds all rows.
     */
    public void setDataAndMaxNotify(List<ObjectiveErrorBookData.ResultDTO.CourseErrorCouDTO> errorCouDTOList,int max) {
        this.courseErrorCou = errorCouDTOList;
        this.max = max;
        notifyDataSetChanged();
    }

    private List<ObjectiveErrorBookData.ResultDTO.CourseErrorCouDTO> courseErrorCou;

    @Override
    public PointCorrectRateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_objective_error_book_recycler_item_layout, viewGroup, false);
        return new PointCorrectRateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PointCorrectRateViewHolder pointCorrectRateViewHolder, int i) {
        // The params are fetched and changed in place, then set back so the new height takes
        // effect.
        ViewGroup.LayoutParams layoutParams = pointCorrectRateViewHolder.mProgressBar.getLayoutParams();
        ObjectiveErrorBookData.ResultDTO.CourseErrorCouDTO errorCouDTO = courseErrorCou.get(i);
        // A null entry returns early, leaving the recycled row's previous height and text.
        if (errorCouDTO == null) {
            return;
        }
        // The height in dp is the count's share of max scaled to 120 and truncated. If the
        // quotient comes back as 0.5 for count 5 and max 10, the bar is 60 dp.
        int couPercentage = (int) (CommonUtil.divideToFloat(String.valueOf(errorCouDTO.getCou()),String.valueOf(max),2,4)*120.0F);
        // Converted to pixels for the current display density before it is assigned.
        layoutParams.height = CommonUtil.dp2px(pointCorrectRateViewHolder.itemView.getContext(), couPercentage);
        pointCorrectRateViewHolder.mProgressBar.setLayoutParams(layoutParams);
        pointCorrectRateViewHolder.tvName.setText(errorCouDTO.getCourseName());
        // The count goes through the string builder instead of being passed as an int, because
        // TextView treats an int argument as a resource id.
        pointCorrectRateViewHolder.tvNumber.setText(StringBuilderUtil
                .getBuilder()
                .appendInt(errorCouDTO.getCou())
                .build());
    }

    @Override
    public int getItemCount() {
        return courseErrorCou == null ? 0 : courseErrorCou.size();
    }

    public class PointCorrectRateViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvNumber;
        private final TextView tvName;
        private final ProgressBar mProgressBar;

        public PointCorrectRateViewHolder(View itemView) {
            super(itemView);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.objective_error_book_adapter_progressBar);
            tvNumber = (TextView) itemView.findViewById(R.id.objective_error_book_adapter_number_tv);
            tvName = (TextView) itemView.findViewById(R.id.objective_error_book_adapter_law_name_tv);
        }
    }
}
