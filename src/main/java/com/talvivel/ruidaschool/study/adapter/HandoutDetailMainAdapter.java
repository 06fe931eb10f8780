/*
 * Lists the handout entries of a chapter. Each row shows the entry's name, and a second line with
 * its add time followed, when known, by a readable file size from DownloadUtil. setDataNotify
 * replaces the list and redraws it. Taps are forwarded to an OnItemClickListener with the row
 * position and then recorded through Sensors analytics.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.DownloadUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.study.model.entity.HandoutDetailBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 描述：讲义详情列表
 */


public class HandoutDetailMainAdapter extends RecyclerView.Adapter<HandoutDetailMainAdapter.CourseWareListViewHolder> {


    /**
     * Null until setDataNotify is called, in which case the count is zero.
     */
    private List<HandoutDetailBean.Result.ChapterHandOutList> result;
    private OnItemClickListener onItemClickListener;


    @Override
    public CourseWareListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_handout_detail_main_recyclerview_item, parent, false);
        return new CourseWareListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseWareListViewHolder holder, final int position) {
        // A null entry leaves the holder's text untouched; the click handler below is attached
        // either way.
        if (result != null && result.size() > 0) {
            HandoutDetailBean.Result.ChapterHandOutList list = result.get(position);
            if (list != null) {
                holder.tvTitle.setText(list.getLibraryName());
                // The size is appended only when present and above zero, so an entry with size 0
                // or none shows just its add time. A size of 2048 gives the add time, a space,
                // then DownloadUtil's text for 2048.
                if (list.getLibrarySize() != null && list.getLibrarySize().intValue() > 0) {
                    holder.tvDateSize.setText(list.getAddTime() + " " + DownloadUtil.getLongFileStringSize(list.getLibrarySize().intValue()));
                } else {
                    holder.tvDateSize.setText(list.getAddTime());
                }

            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is the one fixed when this row was bound.
                    onItemClickListener.onItemClick(v, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public class CourseWareListViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvDateSize;

        public CourseWareListViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.activity_handout_detail_main_item_title);
            tvDateSize = (TextView) itemView.findViewById(R.id.activity_handout_detail_item_date_size);
        }

    }

    @Override
    public int getItemCount() {
        return result == null ? 0 : result.size();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDataNotify(List<HandoutDetailBean.Result.ChapterHandOutList> result) {
        this.result = result;
        notifyDataSetChanged();
    }


}
