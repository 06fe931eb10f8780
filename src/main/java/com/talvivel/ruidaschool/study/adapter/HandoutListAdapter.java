/*
 * Lists the user's lecture stages, one row per entry with the stage name and a count label.
 * setDataNotify swaps in a new list and redraws all rows. A tap hands the row position to the
 * OnItemClickListener and is then recorded through Sensors analytics.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.study.model.entity.HandoutListData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 描述：讲义列表
 */


public class HandoutListAdapter extends RecyclerView.Adapter<HandoutListAdapter.CourseWareListViewHolder> {

    /**
     * Null before setDataNotify, giving an item count of zero.
     */
    private List<HandoutListData.Result.MyLecture> result;
    private OnItemClickListener onItemClickListener;


    @Override
    public CourseWareListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_handout_list_recyclerview_item, parent, false);
        return new CourseWareListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseWareListViewHolder holder, final int position) {
        if (result != null && result.size() > 0) {
            HandoutListData.Result.MyLecture list = result.get(position);
            if (list != null) {
                // An empty or null stage name is shown as an empty string.
                holder.tvTitle.setText(TextUtils.isEmpty(list.getStageName()) ? "" : list.getStageName());
                // A lecture count of 3 reads "3个讲义"; a null count leaves the label blank.
                holder.tvCount.setText(list.getLectureNum() != null ? list.getLectureNum() + "个讲义" : "");
                // The click handler is attached only for non-null entries, and it uses the
                // position bound here.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

    }

    /**
     * Holds the title and count views, looked up once per inflated row.
     */
    public static class CourseWareListViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvCount;

        public CourseWareListViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.activity_handout_list_item_title);
            tvCount = (TextView) itemView.findViewById(R.id.activity_handout_list_item_number);
        }

    }

    @Override
    public int getItemCount() {
        return result == null ? 0 : result.size();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDataNotify(List<HandoutListData.Result.MyLecture> result) {
        // The list is kept by reference and every row is redrawn from it.
        this.result = result;
        notifyDataSetChanged();
    }


}
