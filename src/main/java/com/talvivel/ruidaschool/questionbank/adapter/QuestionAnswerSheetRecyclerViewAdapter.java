/*
 * Shows chapters as expandable groups and their knowledge points as children, using the advanced
 * RecyclerView library. Each row shows the question count, the correct count and a whole-number
 * accuracy percent. The library's create and bind callbacks pass straight to public helpers that
 * take the concrete holder types. createGroupViewHolder stores the context that
 * createChildViewHolder later uses for inflation, so a group holder must be created before any
 * child holder. Tapping a child reports its group and child positions to the chapter click
 * listener, if one is set. Groups can always be expanded or collapsed.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.ChapterItemClickListener;
import com.talvivel.ruidaschool.quesbank.night.NightImageView;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.talvivel.ruidaschool.questionbank.mode.entity.ChapterPointBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class QuestionAnswerSheetRecyclerViewAdapter extends AbstractExpandableItemAdapter {
    private Context context;
    private ArrayList<ChapterPointBean> chapters;
    private ChapterItemClickListener listener;

    public QuestionAnswerSheetRecyclerViewAdapter() {
        // ExpandableItemAdapter requires stable ID, and also
        // have to implement the getGroupId()/getChildId() methods appropriately.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        // Returns zero until setChapters supplies a list.
        return chapters == null?0:chapters.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Each chapter's point list must be non-null, or this throws.
        return chapters == null?0:chapters.get(groupPosition).getPointList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they stay stable only while the order of chapters does not change
        // between refreshes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is its position within the group.
        return childPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        bindGroupViewHolder((MGroupViewHolder) holder, groupPosition, viewType);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChildViewHolder((ChildViewHolder) holder, groupPosition, childPosition, viewType);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return canToggleGroup((MGroupViewHolder) holder, groupPosition, x, y, expand);
    }

    public MGroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        // Stored here because createChildViewHolder has no other source of a context.
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.question_answer_sheet_group_item_layout, parent, false);
        return new MGroupViewHolder(view);
    }

    public ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        // Relies on context having been set by an earlier createGroupViewHolder call.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.question_answer_sheet_child_item_layout, parent, false);
        return new ChildViewHolder(view);
    }

    public void bindGroupViewHolder(MGroupViewHolder holder, int groupPosition, int viewType) {
        ChapterPointBean bean = chapters.get(groupPosition);
        // A null chapter entry leaves the holder showing its previous content.
        if(bean == null){
            return;
        }
        holder.titleView.setText(bean.getChapterName());
        int percent = 0;
        // Accuracy is computed only when at least one answer is right. With zero right answers it
        // stays 0, even when the question count is also 0. If the helper returns 0.78 for 7 of 9,
        // percent becomes 78, because the int cast drops any fraction.
        if(bean.getChaRightQuesNum() > 0){
            float accuracy = CommonUtil.divideToFloat(String.valueOf(bean.getChaRightQuesNum())
                    ,String.valueOf(bean.getChaQuesNum()),2,4);
            percent = (int) (accuracy * 100);
        }
        holder.subtitleView.setText(StringBuilderUtil.getBuilder()
                .appendStr("共").appendInt(bean.getChaQuesNum())
                .appendStr("题  ")
                .appendStr("做对").appendInt(bean.getChaRightQuesNum())
                .appendStr("道题  ")
                .appendStr("正确率").appendInt(percent).appendStr("%")
                .build());

        try {
            //Determine the state
            final boolean isExpanded = (holder.getExpandStateFlags() & RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED) != 0;
            if (isExpanded){
                holder.openIcon.setSelected(true);
            }else {
                holder.openIcon.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        ChapterPointBean bean = chapters.get(groupPosition);
        if(bean == null){
            return;
        }
        // The point list must be non-null and hold childPosition, or this throws.
        ChapterPointBean.PointListBean pointListBean = bean.getPointList().get(childPosition);
        if(pointListBean == null){
            return;
        }
        holder.titleView.setText(pointListBean.getPointName());
        int percent = 0;
        if(pointListBean.getRightQuesNum() > 0){
            // The same accuracy calculation as for groups, except the helper's last argument is 0
            // instead of 4.
            float accuracy = CommonUtil.divideToFloat(String.valueOf(pointListBean.getRightQuesNum())
                    ,String.valueOf(pointListBean.getQuesNum()),2, 0);
            percent = (int) (accuracy * 100);
        }
        holder.subtitleView.setText(StringBuilderUtil.getBuilder()
                .appendStr("共").appendInt(pointListBean.getQuesNum())
                .appendStr("题  ")
                .appendStr("做对").appendInt(pointListBean.getRightQuesNum())
                .appendStr("道题  ")
                .appendStr("正确率").appendInt(percent).appendStr("%")
                .build());
        // Group and child positions are captured at bind time. A missing listener still lets the
        // click be tracked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onChildClick(groupPosition,childPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public boolean canToggleGroup(MGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Allows every group to toggle, whatever the touch point or direction.
        return true;
    }

    public void setChapters(ArrayList<ChapterPointBean> chapters) {
        // Stores the reference and rebuilds all rows, including the expand icons.
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    public void setListener(ChapterItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Extends the library's holder so bindGroupViewHolder can read the expand-state flags.
     */
    public class MGroupViewHolder extends AbstractExpandableItemViewHolder {
        private final NightTextView titleView;
        private final NightTextView subtitleView;
        private final NightImageView openIcon;

        public MGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.question_answer_sheet_group_item_title_tv);
            subtitleView = itemView.findViewById(R.id.question_answer_sheet_group_item_subtitle_tv);
            openIcon = itemView.findViewById(R.id.question_answer_sheet_group_item_open_iv);
        }
    }

    /**
     * Child rows have no expand icon, only a title and a subtitle.
     */
    public class ChildViewHolder extends AbstractExpandableItemViewHolder {
        private final NightTextView titleView;
        private final NightTextView subtitleView;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.question_answer_sheet_child_item_title_tv);
            subtitleView = itemView.findViewById(R.id.question_answer_sheet_child_item_subtitle_tv);
        }
    }

}
