/*
 * Lists note chapters as rows showing a name and a question count, and forwards row taps to an
 * optional external listener along with the row's position. setDataNotify swaps in the list and
 * redraws every row; until it is called, the adapter reports zero items.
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
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteChapterInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HomeworkNoteChapterAdapter extends RecyclerView.Adapter<HomeworkNoteChapterAdapter.SubCollectionHolder> {

    private List<HomeworkNoteChapterInfo.Result> result;
    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public SubCollectionHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subjective_collection_group_item, viewGroup, false);
        return new SubCollectionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SubCollectionHolder holder, int position) {
        HomeworkNoteChapterInfo.Result resultBean = result.get(position);
        if (resultBean != null) {
            holder.tvGroupName.setText(resultBean.getName());
            // Count 8 becomes 8道.
            holder.tvGroupNum.setText(StringBuilderUtil.getBuilder().appendInt(resultBean.getCount()).appendStr("道").build());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The position is read at click time rather than captured at bind, so a
                        // row that has moved since binding reports where it now sits. With no
                        // listener set, the tap is only tracked.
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

    public static class SubCollectionHolder extends RecyclerView.ViewHolder {

        private TextView tvGroupName, tvGroupNum;

        public SubCollectionHolder(@NonNull View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.subjective_collection_group_name_tv);
            tvGroupNum = itemView.findViewById(R.id.subjective_collection_group_num_tv);
        }
    }

    /**
     * Replaces the whole list and redraws every row, with no per-item change animations.
     */
    public void setDataNotify(List<HomeworkNoteChapterInfo.Result> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
