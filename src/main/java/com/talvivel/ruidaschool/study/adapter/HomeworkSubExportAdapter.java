/*
 * Shows export chapters as a selectable list, each row with the chapter name, its question count
 * and a selection mark. setDataNotify swaps the whole list and redraws; tapping a row flips the
 * selection on both the data item and the mark, then reports the row position and its new state to
 * the registered callback. Selection only changes while a callback is registered, so the stored
 * flags and the marks stay in step with what the host has been told.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.study.model.entity.HomeworkExportCommonData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HomeworkSubExportAdapter extends RecyclerView.Adapter<HomeworkSubExportAdapter.SubExportHolder> {
    private List<HomeworkExportCommonData> result;
    public HomeworkObjExportAdapter.ExportClick exportClick;
    private boolean isSelectedAll = false;

    @Override
    public SubExportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_subjective_export_item_layout, parent, false);
        return new SubExportHolder(view);
    }

    @Override
    public void onBindViewHolder(SubExportHolder holder, int position) {
        HomeworkExportCommonData resultBean = result.get(position);
        if (resultBean != null) {
            holder.tvTitle.setText(resultBean.getChapterName());
            // Count label is the number followed by the question unit, e.g. 12 becomes "12道".
            holder.tvCount.setText(StringBuilderUtil.getBuilder().appendInt(resultBean.getChaQuesCount()).appendStr("道").build());
            // The mark is reset from the data on every bind, since recycled holders keep the last
            // row's state.
            if (resultBean.isSelected()) {
                holder.ivSelect.setSelected(true);
            } else {
                holder.ivSelect.setSelected(false);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (exportClick != null) {
                        // The data flag is set before the mark is flipped, both to the opposite of
                        // the mark's current state, so a selected row becomes unselected in both
                        // places.
                        resultBean.setSelected(!holder.ivSelect.isSelected());
                        holder.ivSelect.setSelected(!holder.ivSelect.isSelected());
                        // Uses the binding position at click time rather than the captured
                        // position, so the report stays right if rows moved after binding.
                        exportClick.onExportClick(holder.getBindingAdapterPosition(), holder.ivSelect.isSelected());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return result == null ? 0 : result.size();
    }

    public void setSelectedAll(boolean isSelectedAll) {
        this.isSelectedAll = isSelectedAll;
        notifyDataSetChanged();
    }

    public void setDataNotify(List<HomeworkExportCommonData> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    public void setOnExportClick(HomeworkObjExportAdapter.ExportClick exportClick) {
        this.exportClick = exportClick;
    }

    public interface ExportClick {
        void onExportClick(int position, boolean isSelected);
    }

    public static class SubExportHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvCount;
        private final ImageView ivSelect;

        public SubExportHolder(View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.subjective_export_recycler_item_select_iv);
            tvCount = itemView.findViewById(R.id.subjective_export_recycler_item_count_tv);
            tvTitle = itemView.findViewById(R.id.subjective_export_recycler_item_title_iv);
        }
    }
}
