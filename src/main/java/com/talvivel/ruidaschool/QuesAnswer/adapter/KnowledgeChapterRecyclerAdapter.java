/*
 * Shows a list of chapters, each row with a name and a check icon that is visible only when the
 * chapter's select flag is set. The adapter never changes those flags itself. A click only reports
 * the chapter to KnowledgeSelectListener and the row view and position to OnItemClickListener. Any
 * reselection and redraw is left to the caller, through setChapters.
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

public class KnowledgeChapterRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Null until setChapters is called; getItemCount then reports 0, so no bind runs against a
     * null list.
     */
    private List<KnowledgePointBean.ResultBean.ChapterListBean> chapters;
    private KnowledgeSelectListener selectListener;
    private OnItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // With no parent passed, the row root gets no layout params from its XML, and the
        // RecyclerView's layout manager supplies default ones.
        View inflate = View.inflate(parent.getContext(), R.layout.knowledge_point_item_layout, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        holder.chapterNameView.setText(chapters.get(position).getChapterName());
        // Both branches set the icon and the text's selected state, because a recycled holder
        // keeps whatever the previous row left on it.
        if (chapters.get(position).isSelectFlag()) {
            holder.selectIconView.setVisibility(View.VISIBLE);
            holder.chapterNameView.setSelected(true);
        } else {
            holder.selectIconView.setVisibility(View.GONE);
            holder.chapterNameView.setSelected(false);
        }

        // The position is captured at bind time; list changes here go through
        // notifyDataSetChanged, which rebinds rows and renews the captured index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners are optional, and a null one is simply skipped.
                if (selectListener != null) {
                    selectListener.onChapterSelected(chapters.get(position));
                }

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return chapters == null ? 0 : chapters.size();
    }

    /**
     * The list is kept by reference, so flag changes the caller makes to these beans appear on the
     * next redraw.
     */
    public void setChapters(List<KnowledgePointBean.ResultBean.ChapterListBean> chapters) {
        this.chapters = chapters;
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
