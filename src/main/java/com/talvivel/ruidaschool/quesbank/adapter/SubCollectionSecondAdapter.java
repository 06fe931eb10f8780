/*
 * Shows the questions stored under one chapter of a collection, each row with its content and an
 * info line of year or mock status, question type and score. setDataNotify replaces the list and
 * redraws all rows. A tap calls the listener from setOnItemClickListener with the row's current
 * position and is then reported to the Sensors analytics helper.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveFavByChapterID;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SubCollectionSecondAdapter extends RecyclerView.Adapter<SubCollectionSecondAdapter.SubCollectionHolder> {

    /**
     * Row data as last passed to setDataNotify; null yields zero rows.
     */
    private List<SubjectiveFavByChapterID.ResultBean> result;

    private OnItemClickListener onItemClickListener;

    @Override
    public SubCollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subjective_collection_chlid_item, parent, false);
        return new SubCollectionHolder(view);
    }

    @Override
    public void onBindViewHolder(SubCollectionHolder holder, int position) {
        SubjectiveFavByChapterID.ResultBean model = result.get(position);
        // A null entry returns before any view is touched, so the recycled row keeps what it last
        // showed.
        if (model == null) {
            return;
        }

        holder.tvContent.setText(model.getContent());

        String questionTypeStr = "";
        // Codes 1 to 5 map to single choice, multiple choice, indefinite choice, essay and case
        // analysis; any other code leaves the type empty, so the info line just carries the
        // surrounding spaces.
        switch (model.getQuestionType()) {
            case 1:
                questionTypeStr = "单选题";
                break;
            case 2:
                questionTypeStr = "多选题";
                break;
            case 3:
                questionTypeStr = "不定项选择题";
                break;
            case 4:
                questionTypeStr = "论述题";
                break;
            case 5:
                questionTypeStr = "案例分析题";
                break;
        }
        int year = model.getYear();
        // A positive year puts the year followed by 年真题 (past exam) at the start; zero or a
        // negative year puts 模拟题 (mock) there instead, with the rest of the line the same, e.g. a
        // case analysis question worth "20" reads 模拟题  案例分析题  本题20分.
        if (year > 0) {
            String str = StringBuilderUtil.getBuilder()
                    .appendInt(year)
                    .appendStr("年真题")
                    .appendStr("  ")
                    .appendStr(questionTypeStr)
                    .appendStr("  ")
                    .appendStr("本题")
                    .appendStr(model.getScore())
                    .appendStr("分")
                    .build();
            holder.tvChildQuestionInfo.setText(str);
        } else {
            String str = StringBuilderUtil.getBuilder()
                    .appendStr("模拟题")
                    .appendStr("  ")
                    .appendStr(questionTypeStr)
                    .appendStr("  ")
                    .appendStr("本题")
                    .appendStr(model.getScore())
                    .appendStr("分")
                    .build();
            holder.tvChildQuestionInfo.setText(str);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the click happens, so it follows any moves made
                    // since binding.
                    onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return result == null ? 0 : result.size();
    }

    public void setDataNotify(List<SubjectiveFavByChapterID.ResultBean> data) {
        result = data;
        notifyDataSetChanged();
    }

    /**
     * 设置item点击回调
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }


    public static class SubCollectionHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;   //标题
        private TextView tvChildQuestionInfo;   //试题类型

        public SubCollectionHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.subjective_collection_child_name_tv);
            tvChildQuestionInfo = itemView.findViewById(R.id.subjective_collection_child_question_type_tv);
        }
    }

}
