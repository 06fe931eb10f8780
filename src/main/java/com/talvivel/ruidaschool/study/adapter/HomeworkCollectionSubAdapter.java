/*
 * Lists collection groups as a flat, non-expandable list that shows each group's name and its
 * question count followed by a unit suffix. setDataNotify replaces the list and redraws every row.
 * Row taps are passed to an optional OnItemClickListener along with the row's position, then
 * reported to SensorsDataAutoTrackHelper.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.study.model.entity.HomeworkCollectionInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HomeworkCollectionSubAdapter extends RecyclerView.Adapter<HomeworkCollectionSubAdapter.SubCollectionHolder> {
    /**
     * May be null until setDataNotify is called; getItemCount then reports zero rows.
     */
    private List<HomeworkCollectionInfo.Result> result;

    private OnItemClickListener onItemClickListener;

    @Override
    public SubCollectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.subjective_collection_group_item, parent, false);
        return new SubCollectionHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SubCollectionHolder holder, int position) {
        HomeworkCollectionInfo.Result resultDTO = result.get(position);
        // A null entry leaves the row's texts and click listener as they were.
        if (resultDTO != null) {
            holder.tvGroupName.setText(resultDTO.getName());
            holder.tvGroupNum.setText(StringBuilderUtil.getBuilder().appendInt(resultDTO.getCount()).appendStr("道").build());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, a tap is only tracked.
                    if (onItemClickListener != null) {
                        // getBindingAdapterPosition is read at click time, so the position passed
                        // on is the row's current place rather than the one it was bound at.
                        onItemClickListener.onItemClick(view, holder.getBindingAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return result == null ? 0 : result.size();
    }

    public void setDataNotify(List<HomeworkCollectionInfo.Result> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    public static class SubCollectionHolder extends RecyclerView.ViewHolder {

        private TextView tvGroupName;
        private TextView tvGroupNum;

        public SubCollectionHolder(@NonNull View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.subjective_collection_group_name_tv);
            tvGroupNum = itemView.findViewById(R.id.subjective_collection_group_num_tv);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
