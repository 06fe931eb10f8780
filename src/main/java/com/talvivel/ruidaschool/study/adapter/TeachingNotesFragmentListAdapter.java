/*
 * Lists teaching-note catalogue entries in a RecyclerView, each row showing a catalogue title and
 * its lecture count and forwarding taps to an optional OnItemClickListener. setDataNotify supplies
 * the list and refreshes every row; before that the adapter shows ten empty placeholder rows.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.study.model.entity.TeachingNotesInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TeachingNotesFragmentListAdapter extends RecyclerView.Adapter<TeachingNotesFragmentListAdapter.TeachingNotesListViewHolder> {

    /**
     * Catalogue entries; null means the ten-row placeholder state rather than an empty list.
     */
    private List<TeachingNotesInfo.ResultBean> result;

    @NonNull
    @Override
    public TeachingNotesListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_notes_fragment_list_recycler_item_layout, parent, false);
        return new TeachingNotesListViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull TeachingNotesListViewHolder holder, int position) {
        // Placeholder rows are shown unbound while no data is set
        if (result == null) {
            return;
        }
        TeachingNotesInfo.ResultBean resultBean = result.get(position);
        if (resultBean != null) {
            holder.tvTitle.setText(resultBean.getCatalogue());
            int lectureNum = resultBean.getLectureNum();
            // The count is followed by the suffix 个讲义, so 12 shows as 12个讲义.
            holder.tvCount.setText(lectureNum+"个讲义");

            // A new listener replaces the one from any earlier bind of this recycled view and
            // reports the position this row was bound with.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }

                    // The click is reported to SensorsData analytics after the callback, whether
                    // or not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }


            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; only null gives ten.
        return result==null?10:result.size();
    }

    public class TeachingNotesListViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvCount;
        public TeachingNotesListViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.teaching_notes_fragment_recycler_title_tv);
            tvCount = itemView.findViewById(R.id.teaching_notes_fragment_recycler_count_tv);
        }
    }



    public void setDataNotify(List<TeachingNotesInfo.ResultBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }


    /**
     * May be set or cleared at any time, since the click handler reads it when the tap happens.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
