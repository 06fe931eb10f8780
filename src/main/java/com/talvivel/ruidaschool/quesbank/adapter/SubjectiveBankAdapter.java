/*
 * Shows subjective question bank categories, each row with an icon, a name, a completed/total
 * count and a question type label. setNotifyData replaces the list and redraws every row. Tapping
 * a row opens PointsExerciseActivity with that category's name and id directly rather than through
 * a listener, and the click is then reported to the Sensors analytics helper.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.activity.PointsExerciseActivity;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveListInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SubjectiveBankAdapter extends RecyclerView.Adapter<SubjectiveBankAdapter.SubBankHolder> {

    /**
     * Row data as last passed to setNotifyData; null means zero rows.
     */
    private List<SubjectiveListInfo.ResultBean> result;

    @NonNull
    @Override
    public SubBankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_subjective_bank_recycler_item_layout, parent, false);
        return new SubBankHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubBankHolder holder, int position) {
        SubjectiveListInfo.ResultBean model = result.get(position);
        if (model == null) {
            return;
        }

        holder.tvTitle.setText(model.getName());
        // Completed over total, e.g. completes 12 and totals 40 show 12/40.
        holder.tvCount.setText(StringBuilderUtil.getBuilder()
                .appendInt(model.getCompletes()).appendStr("/").appendInt(model.getTotals()).build()
        );

        //1,单选题 2,多选题 3,不定项选择题 4,论述题 5,案例分析题
        String quesViewName = "";
        // Codes 1 to 5 pick the type label; any other code sets an empty label, which also clears
        // a recycled row.
        switch (model.getTypes()) {
            case 1:
                quesViewName = "单选题";
                break;
            case 2:
                quesViewName = "多选题";
                break;
            case 3:
                quesViewName = "不定项选择题";
                break;
            case 4:
                quesViewName = "论述题";
                break;
            case 5:
                quesViewName = "案例分析题";
                break;
            default: break;
        }
        holder.tvQuesViewName.setText(quesViewName);

        // Hands GlideUtil the icon value, a rounded shape drawable resource and 4 as its remaining
        // arguments.
        GlideUtil.loadRoundedImage(holder.ivIcon, model.getIcon(), R.drawable.common_radius_4dp_b8c5e0_shape, 4);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // model is captured when the row is bound, so the click opens the entry bound at
                // that moment; the numeric id is passed on as a string.
                PointsExerciseActivity.start(holder.itemView.getContext(), model.getName(), String.valueOf(model.getId()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return result == null ? 0 : result.size();
    }

    public void setNotifyData(List<SubjectiveListInfo.ResultBean> data) {
        result = data;
        notifyDataSetChanged();
    }

    public static class SubBankHolder extends RecyclerView.ViewHolder {

        private final TextView tvQuesViewName; //题型名称
        private final TextView tvTitle; //标题
        private final TextView tvCount; //作答题数
        private final TextView tvContinue;  //继续作答按钮
        private final ImageView ivIcon; //图标



        public SubBankHolder(@NonNull View itemView) {
            super(itemView);
            tvQuesViewName = itemView.findViewById(R.id.sub_bank_item_scoring_rate_tv);
            tvTitle = itemView.findViewById(R.id.sub_bank_item_title_tv);
            tvCount = itemView.findViewById(R.id.sub_bank_item_count_tv);
            tvContinue = itemView.findViewById(R.id.sub_bank_item_continue_tv);
            ivIcon = itemView.findViewById(R.id.sub_bank_item_icon_iv);
        }
    }
}
