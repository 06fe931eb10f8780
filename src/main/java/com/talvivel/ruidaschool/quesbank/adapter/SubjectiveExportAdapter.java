/*
 * Lists subjective favourite chapters for export, showing each chapter's title, its question count
 * with a 道 suffix, and a select indicator driven by the bean's isSelect flag. The adapter never
 * changes isSelect itself. A row click only forwards the view and current position to the
 * OnItemClickListener and the analytics tracker, so the receiver must update the bean and rebind
 * before the indicator changes. setDataNotify swaps in a new list and redraws all rows.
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
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveFavListInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * @description: 主观题导出
 */
public class SubjectiveExportAdapter extends RecyclerView.Adapter<SubjectiveExportAdapter.SubExportHolder>{
    private List<SubjectiveFavListInfo.ResultBean> result;
    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public SubExportHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_subjective_export_item_layout,parent, false);
        return new SubExportHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubExportHolder holder, int position) {
        SubjectiveFavListInfo.ResultBean data = result.get(position);
        if (data != null) {
            holder.tvTitle.setText(data.getChapterName());
            // The count text is the bean's string count followed by 道, so "5" becomes 5道.
            holder.tvCount.setText(StringBuilderUtil.getBuilder().appendStr(data.getQuesCount()).appendStr("道").build());
            // Both branches set the state explicitly because holders are recycled and would
            // otherwise keep the previous row's selection.
            if (data.isSelect()) {
                holder.ivSelect.setSelected(true);
            } else {
                holder.ivSelect.setSelected(false);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read at click time so it matches the row even after the
                        // list has shifted. It is NO_POSITION (-1) while an update is pending.
                        onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as before setDataNotify is first called, counts as zero rows.
        return result == null ? 0 : result.size();
    }

    public static class SubExportHolder extends RecyclerView.ViewHolder{
        private final ImageView ivSelect;
        private final TextView tvCount,tvTitle;
        public SubExportHolder(@NonNull View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.subjective_export_recycler_item_select_iv);
            tvCount = itemView.findViewById(R.id.subjective_export_recycler_item_count_tv);
            tvTitle = itemView.findViewById(R.id.subjective_export_recycler_item_title_iv);
        }
    }


    public void setDataNotify(List<SubjectiveFavListInfo.ResultBean> list) {
        this.result = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
