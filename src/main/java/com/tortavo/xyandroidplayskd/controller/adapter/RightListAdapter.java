/*
 * Binds a list of VideoBean names into RecyclerView rows, drawing the row at the selected index
 * with the checked background and all other rows with the normal one. Row taps report the tapped
 * position to an OnItemClickListener, read from a view tag that each bind refreshes.
 */
package com.tortavo.xyandroidplayskd.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavo.xyandroidplayskd.R;
import com.tortavo.xyandroidplayskd.bean.VideoBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class RightListAdapter extends RecyclerView.Adapter<RightListAdapter.RightListViewHolder> {

    private List<VideoBean> list;
    private Context context;
    /**
     * Position of the highlighted row; an index outside the list, such as -1, highlights no row.
     */
    private int mVideosIndex = 0;
    private OnItemClickListener onItemClickListener;


    public RightListAdapter(Context context, List<VideoBean> list) {
        this.context = context;
        // The list is held by reference, so later changes to it show up only after a notify call.
        this.list = list;
    }

    public void setVideosIndex(int index) {
        this.mVideosIndex = index;
        // Rebinds every row, because both the previously highlighted row and the new one need
        // their backgrounds changed.
        notifyDataSetChanged();
    }

    @Override
    public RightListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_player_right, null);
        RightListViewHolder rightListViewHolder = new RightListViewHolder(view);
        // One listener is created per holder. It reads the position from the view tag rather than
        // capturing it, so it stays correct when the holder is recycled for another row.
        rightListViewHolder.getTv_user_name().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, (Integer) v.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return rightListViewHolder;
    }

    @Override
    public void onBindViewHolder(RightListViewHolder holder, final int position) {
        holder.tv_user_name.setText(list.get(position).getName());
        if (position == mVideosIndex) {
            holder.tv_user_name.setBackgroundResource(R.drawable.bg_change_clarity_checked);

        } else {
            holder.tv_user_name.setBackgroundResource(R.drawable.bg_change_clarity_normal);
        }

        // The tag must be set on every bind, since the click listener from onCreateViewHolder
        // casts it to Integer.
        holder.tv_user_name.setTag(position);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class RightListViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_user_name;

        TextView getTv_user_name() {
            return tv_user_name;
        }

        RightListViewHolder(View itemView) {
            super(itemView);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
        }

    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
