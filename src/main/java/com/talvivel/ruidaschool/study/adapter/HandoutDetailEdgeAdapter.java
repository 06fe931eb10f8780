/*
 * Shows a side list of category strings and highlights the one at currentTagIndex in blue while
 * the rest stay grey. setData and setCurrentTagIndex both redraw the whole list. A tap on an entry
 * hands that entry's string to the registered ClickListener and then reports the click to Sensors
 * analytics.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 描述：讲义详情侧边Adapter
 */


public class HandoutDetailEdgeAdapter extends RecyclerView.Adapter<HandoutDetailEdgeAdapter.VH> {

    private List<String> data;
    private ClickListener listener;
    /**
     * Starts at 0, so the first entry is highlighted until setCurrentTagIndex is called; an index
     * outside the list highlights no row.
     */
    private int currentTagIndex = 0;

    /**
     * 设置数据
     */
    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * 设置当前Index
     */
    public void setCurrentTagIndex(int currentTagIndex) {
        this.currentTagIndex = currentTagIndex;
        notifyDataSetChanged();
    }


    /**
     * 设置点击监听
     */
    public void setOnTagClickListener(ClickListener listener) {
        this.listener = listener;
    }


    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the item root's layout parameters are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_handout_detail_edge_list_item, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH vh, int i) {
        // The text is captured as final so the click handler reports the category shown when this
        // row was bound.
        final String item = data.get(i);
        vh.tvCategory.setText(item);
        if (i == currentTagIndex) {
            vh.tvCategory.setTextColor(Color.parseColor("#2F6AFF"));
        } else {
            vh.tvCategory.setTextColor(Color.parseColor("#505050"));
        }
        vh.tvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click still reaches the analytics call.
                if (listener != null) {
                    listener.onClick(item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    /**
     * 点击监听
     */
    public interface ClickListener {
        void onClick(String category);
    }


    static class VH extends RecyclerView.ViewHolder {
        private final TextView tvCategory;

        public VH(View convertView) {
            super(convertView);
            tvCategory = (TextView) convertView.findViewById(R.id.activity_handout_detail_edge_type_tv);
        }

    }
}
