/*
 * Shows knowledge points as a multi-select list in which item 0 is an exclusive choice and the
 * other items allow at most three picks at once. Clicks change the select flags on the point beans
 * directly, keep selectedCount in step, report the clicked point to the listener and redraw every
 * row. setPoints installs a list and rebuilds the count from its flags, so the limit also holds
 * for lists that arrive preselected.
 */
package com.talvivel.ruidaschool.QuesAnswer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.QuesAnswer.callback.KnowledgeSelectListener;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.KnowledgePointBean;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class KnowledgePointAdapter extends RecyclerView.Adapter {
    /**
     * Null until setPoints is called; getItemCount then reports 0.
     */
    private List<KnowledgePointBean.ResultBean.ChapterListBean.PointListBean> points;
    private KnowledgeSelectListener selectListener;
    private OnItemClickListener itemClickListener;
    /**
     * This counts selected items other than item 0. setPoints recounts it from the flags already
     * set in the new list.
     */
    int selectedCount;
    /**
     * Taken from the parent in buildViewHolder, so it is set before any click needs it for the
     * toast.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        View inflate = View.inflate(parent.getContext(), R.layout.knowledge_point_item_layout, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        holder.chapterNameView.setText(points.get(position).getPointName());
        if (points.get(position).isSelectFlag()) {
            holder.selectIconView.setVisibility(View.VISIBLE);
            holder.chapterNameView.setSelected(true);
        } else {
            holder.selectIconView.setVisibility(View.GONE);
            holder.chapterNameView.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing item 0 clears every other flag and the count; with items 1 and 3
                // selected (count 2), a click on 0 leaves only item 0 flagged and a count of 0,
                // and clicking 0 again keeps it selected.
                if (position == 0) {
                    selectedCount=0;
                    for (int i = 0; i < points.size(); i++) {
                        if (i==0){
                            points.get(i).setSelectFlag(true);
                        }else {
                            points.get(i).setSelectFlag(false);
                        }
                    }

                } else {
                    // Any other click first clears item 0, since it cannot be selected together
                    // with the rest.
                    points.get(0).setSelectFlag(false);
                    if (points.get(position).isSelectFlag()){
                        selectedCount--;
                        points.get(position).setSelectFlag(false);
                    }else {
                        // With the count at 3, a fourth pick shows a toast and returns before the
                        // flag, count, listener or redraw change; the tracking call is repeated
                        // here because the return skips the one at the end.
                        if (selectedCount>=3){
                            ToastUtil.showToast(context,context.getString(R.string.answer_quest_chose_three));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        selectedCount++;
                        points.get(position).setSelectFlag(true);
                    }
                }


                if (selectListener != null) {
                    // Reports the clicked point whether it was just selected or deselected, so the
                    // listener must read its flag to tell which happened.
                    selectListener.onPointSelected(points.get(position));
                }


                // A full redraw is needed because one click can change several rows, such as item
                // 0 and the clicked item.
                notifyDataSetChanged();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return points == null ? 0 : points.size();
    }

    public void setPoints(List<KnowledgePointBean.ResultBean.ChapterListBean.PointListBean> points) {
        this.points = points;
        selectedCount = 0;
        if (points != null) {
            // Starts at 1 because item 0 is not counted; flags true, false, true, true give a
            // count of 2.
            for (int i = 1; i < points.size(); i++) {
                if (points.get(i).isSelectFlag()) {
                    selectedCount++;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the listener that is told of each point click that passes the limit check.
     */
    public void setListener(KnowledgeSelectListener selectListener) {
        this.selectListener = selectListener;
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
