/*
 * Lists download groups, showing each one's cover, name, size text and chapter count, and in edit
 * mode adds a per-row selection box. setData replaces the list, and setEditMode switches modes;
 * both rebind every row. Outside edit mode, a row tap reports onItemClick. In edit mode the row
 * tap is cleared, and the box reports onItemCheck with the toggled state and then flips itself.
 */
package com.talvivel.ruidaschool.download.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.model.entity.DownloadListBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class MyDownloadFragmentAdapter extends RecyclerView.Adapter<MyDownloadFragmentAdapter.MyDownloadViewHolder> {
    /**
     * Starts out false, so rows first bind with the box hidden and with row taps enabled.
     */
    private boolean editMode = false;
    private ItemActionListener itemActionListener;
    private List<DownloadListBean> beans;

    @NonNull
    @Override
    public MyDownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyDownloadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_my_download_adapter_item_layout, parent, false));
    }

    public void setData(List<DownloadListBean> data) {
        beans = data;
        notifyDataSetChanged();
    }

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyDownloadViewHolder holder, int position) {
        DownloadListBean bean = beans.get(position);
        // A null bean returns early, and the recycled holder keeps its earlier content and
        // listeners.
        if (bean == null) {
            return;
        }
        holder.nameView.setText(bean.getCwareName());
        holder.sizeView.setText(bean.getConvertCurrentProgress());
        GlideUtil.loadRoundedImage(holder.coverView, bean.getCover(), R.mipmap.xizai_bg_blue, 8);

        holder.numberView.setText(bean.getChapterNumber());
        // In edit mode the box shows the bean's select flag. Outside it the box is hidden, so the
        // box listener bound earlier cannot be tapped.
        if (editMode) {
            holder.selectView.setSelected(bean.isSelect());
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }
        if (!editMode) {
            // Clicks report the position captured at bind time. Since setData and setEditMode both
            // rebind every row, those calls keep it current.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemActionListener != null) {
                        itemActionListener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Clearing the row listener means that, in edit mode, selection happens only through
            // the box.
            holder.itemView.setOnClickListener(null);
            holder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemActionListener != null) {
                        // The toggled value is reported first and the box is then flipped locally,
                        // for example from unselected to reporting true and showing selected. The
                        // bean's flag is left to the listener, and nothing changes without a
                        // listener.
                        itemActionListener.onItemCheck(position, !holder.selectView.isSelected());
                        holder.selectView.setSelected(!holder.selectView.isSelected());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    /**
     * A full refresh is needed because every row's box visibility and click handling depend on
     * this flag.
     */
    public void setEditMode(boolean edit) {
        this.editMode = edit;
        notifyDataSetChanged();
    }

    static class MyDownloadViewHolder extends RecyclerView.ViewHolder {
        private final ImageView selectView;
        private final ImageView coverView;
        private final TextView nameView;
        private final TextView sizeView;
        private final TextView numberView;

        public MyDownloadViewHolder(@NonNull View itemView) {
            super(itemView);
            selectView = itemView.findViewById(R.id.my_download_fragment_list_select_iv);
            coverView = itemView.findViewById(R.id.my_download_fragment_list_cover_iv);
            nameView = itemView.findViewById(R.id.my_download_fragment_list_name_tv);
            sizeView = itemView.findViewById(R.id.my_download_fragment_list_size_tv);
            numberView = itemView.findViewById(R.id.my_download_fragment_list_number_tv);
        }
    }

    public interface ItemActionListener {
        void onItemClick(int position);
        void onItemCheck(int position, boolean select);
    }
}
