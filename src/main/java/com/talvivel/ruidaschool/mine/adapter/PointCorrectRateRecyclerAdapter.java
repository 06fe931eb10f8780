/*
 * Draws a column chart of per-chapter score rates. Each column is a ninth of the screen wide, with
 * a bar height proportional to the rate. setData replaces the list and triggers a full rebind.
 * onBindViewHolder turns the rate string, a fraction, into an integer percentage, then derives the
 * bar height, the bar style and the "N%" label from it.
 */
package com.talvivel.ruidaschool.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.model.entity.PointScoreRate;

import java.util.List;

public class PointCorrectRateRecyclerAdapter extends RecyclerView.Adapter<PointCorrectRateRecyclerAdapter.PointCorrectRateViewHolder> {
    private List<PointScoreRate.ResultBean> items;

    @NonNull
    @Override
    public PointCorrectRateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.point_correct_view_recycler_item_layout, parent, false);
        return new PointCorrectRateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PointCorrectRateViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Nine columns fill the screen width, and the width is reapplied on each bind because
        // holders are reused.
        int width = WindowAlphaUtil.getScreenWidth(holder.itemView.getContext()) / 9;
        params.width = width;
        holder.itemView.setLayoutParams(params);
        ViewGroup.LayoutParams barParams = holder.progressBar.getLayoutParams();
        PointScoreRate.ResultBean resultBean = items.get(position);
        if (resultBean == null) {
            return;
        }
        int scoreRate = 0;
        // A rate that is not numeric stays at 0, which gives a zero-height grey bar and a "0%"
        // label.
        if (CommonUtil.isNumeric(resultBean.getScoreRate())){
            // The fraction is multiplied by 100 and reduced to an int by dividing by 1 with scale
            // 0, so "0.8" becomes 80.
            scoreRate = CommonUtil.divideToInt(String.valueOf(Float.parseFloat(resultBean.getScoreRate()) * 100), "1", 0, 4);
        }

        // A rate of 100 gives a 125dp bar and a rate of 80 gives 100dp.
        float barHeight = scoreRate * 1.25f;
        // A zero rate swaps in the grey shape so the empty bar is not drawn with the gradient.
        if (barHeight == 0){
            holder.progressBar.setProgressDrawable(ContextCompat.getDrawable(holder.itemView.getContext(),R.drawable.common_radius_2dp_a0a0a0_shape));
        }else {
            holder.progressBar.setProgressDrawable(ContextCompat.getDrawable(holder.itemView.getContext(),R.drawable.progress_vertical_gradient_simple_shape));
        }

        barParams.height = CommonUtil.dp2px(holder.itemView.getContext(), barHeight);
        holder.progressBar.setLayoutParams(barParams);

        holder.nameText.setText(resultBean.getChapterName());
        holder.percentText.setText(StringBuilderUtil.getBuilder().appendInt(scoreRate).appendStr("%").build());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setData(List<PointScoreRate.ResultBean> data) {
        items = data;
        notifyDataSetChanged();
    }

    public class PointCorrectRateViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final ProgressBar progressBar;
        private final TextView percentText;

        public PointCorrectRateViewHolder(@NonNull View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.point_correct_view_adapter_progressBar);
            percentText = itemView.findViewById(R.id.point_correct_view_adapter_course_percent_tv);
            nameText = itemView.findViewById(R.id.point_correct_view_adapter_course_name_tv);
        }
    }
}
