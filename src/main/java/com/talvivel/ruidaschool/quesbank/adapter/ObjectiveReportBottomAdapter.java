/*
 * Renders one row per knowledge item of a report. Each row shows the item's name, its mastery
 * change as a signed percentage with an up, down or flat icon, and its proficiency as a rating bar
 * value. setData replaces the list and redraws all rows.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveReportMasterChangeData;

import java.math.BigDecimal;
import java.util.List;

public class ObjectiveReportBottomAdapter extends RecyclerView.Adapter<ObjectiveReportBottomAdapter.SubPaperHolder> {
    private List<ObjectiveReportMasterChangeData.Result.ListBean> data;

    public void setData(List<ObjectiveReportMasterChangeData.Result.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SubPaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.adapter_objective_report_bottom_recycler_item_layout, parent, false);
        return new SubPaperHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull SubPaperHolder holder, int position) {
        // A null or empty list, or a null entry, binds nothing and returns early.
        if (data == null || data.size() <= 0) {
            return;
        }
        ObjectiveReportMasterChangeData.Result.ListBean dataBean = data.get(position);
        if (dataBean == null) {
            return;
        }
        // The change is a signed fraction, scaled by 100 and truncated to an int, with the sign
        // choosing the word and icon; e.g. -0.256 shows 下降25% and 0.5 shows 上升50%. The icon is
        // placed through CommonUtil.setDrawableByRes with a 4dp size argument converted to pixels.
        float changes = dataBean.getChanges();//变化（0-1，正负）
        if (changes < 0) {
            holder.mNumTv.setText(StringBuilderUtil.getBuilder().appendStr("下降").appendInt(((int) Math.abs(changes * 100))).appendStr("%").build());
            CommonUtil.setDrawableByRes(holder.itemView.getContext(), R.mipmap.tiku_datibaogao_xiajiang, 3, holder.mNumTv, CommonUtil.dp2px(holder.itemView.getContext(), 4));
        } else if (changes == 0) {
            holder.mNumTv.setText("无变化");
            CommonUtil.setDrawableByRes(holder.itemView.getContext(), R.mipmap.tiku_datibaogao_bubian, 3, holder.mNumTv, CommonUtil.dp2px(holder.itemView.getContext(), 4));
        } else {
            holder.mNumTv.setText(StringBuilderUtil.getBuilder().appendStr("上升").appendInt(((int) (changes * 100))).appendStr("%").build());
            CommonUtil.setDrawableByRes(holder.itemView.getContext(), R.mipmap.tiku_datibaogao_shangsheng, 3, holder.mNumTv, CommonUtil.dp2px(holder.itemView.getContext(), 4));
        }
        // Proficiency from 0 to 1 becomes 0 to 100, then CommonUtil.divideDecimal divides it by 20
        // to give a 0 to 5 rating; e.g. 0.8 becomes 80 and a rating of 4.
        float proficiency = dataBean.getProficiency() * 100;//掌握程度（0-1）
        BigDecimal bigDecimal = CommonUtil.divideDecimal(String.valueOf(proficiency), "20", 1, 0);
        holder.mRatingBar.setRating(bigDecimal.floatValue());
        holder.mTitleTv.setText(dataBean.getName());
    }


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class SubPaperHolder extends RecyclerView.ViewHolder {
        private final TextView mTitleTv, mNumTv;
        private RatingBar mRatingBar;

        public SubPaperHolder(@NonNull View itemView) {
            super(itemView);
            mRatingBar = itemView.findViewById(R.id.objective_report_item_ratingBar);
            mTitleTv = itemView.findViewById(R.id.objective_report_item_title_tv);
            mNumTv = itemView.findViewById(R.id.objective_report_item_num_tv);

        }
    }


}
