/*
 * Lists course entries (ResultBean) in the same row layout as the chapter list. Unlike the chapter
 * adapter, it remembers the last clicked position in selectedPosition. While binding, it rewrites
 * the bound bean's select flag from that position. A click records the position and reports the
 * course and row to the optional listeners, but does not redraw the list itself.
 */
package com.talvivel.ruidaschool.QuesAnswer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.QuesAnswer.callback.KnowledgeSelectListener;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.KnowledgePointBean;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class KnowledgeLayRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Null until setCourses is called; getItemCount treats null as empty.
     */
    private List<KnowledgePointBean.ResultBean> courses;
    private KnowledgeSelectListener selectListener;
    /**
     * Starts at 0 and is set to the clicked position on each item click.
     */
    private int selectedPosition;
    private OnItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public KnowledgeLayRecyclerAdapter.ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row root's XML layout params are not applied.
        View inflate = View.inflate(parent.getContext(), R.layout.knowledge_point_item_layout, null);
        return new KnowledgeLayRecyclerAdapter.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((KnowledgeLayRecyclerAdapter.ViewHolder) holder, position);
    }

    public void bindItem(final KnowledgeLayRecyclerAdapter.ViewHolder holder, final int position) {
        holder.chapterNameView.setText(courses.get(position).getCourseName());
        if (courses.get(position).isSelectFlag()) {
            holder.selectIconView.setVisibility(View.VISIBLE);
            holder.chapterNameView.setSelected(true);
        } else {
            holder.selectIconView.setVisibility(View.GONE);
            holder.chapterNameView.setSelected(false);
        }

        // This runs after the row's look was set, so the look follows the flag as it stood on
        // entry, and the flag now matches selectedPosition for the next bind; with
        // selectedPosition 2, binding row 0 clears its flag and binding row 2 sets it.
        if (selectedPosition == position) {
            courses.get(position).setSelectFlag(true);
        } else {
            courses.get(position).setSelectFlag(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the field changes here, and rows show the new selection once something
                // triggers a rebind, such as setCourses.
                selectedPosition = position;
                if (selectListener != null) {
                    selectListener.onResultSelected(courses.get(position));
                }

                if (itemClickListener != null) {
                    // Passes the clicked view v; since the listener sits on itemView, this is the
                    // same row view the chapter adapter passes as holder.itemView.
                    itemClickListener.onItemClick(v, position);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    /**
     * Does not reset selectedPosition, so the new list's flags are rewritten from the old position
     * as its rows bind.
     */
    public void setCourses(List<KnowledgePointBean.ResultBean> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    public void setListeners(KnowledgeSelectListener selectListener, OnItemClickListener itemClickListener) {
        this.selectListener = selectListener;
        this.itemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView chapterNameView;
        private final ImageView selectIconView;

        public ViewHolder(View itemView) {
            super(itemView);
            chapterNameView = itemView.findViewById(R.id.tv_knowledge_point_name);
            selectIconView = itemView.findViewById(R.id.iv_knowledge_point_select);
        }
    }
}
