/*
 * Shows a course's chapters as an expandable list for the video player catalog, with one group per
 * chapter and one child row per video. Child rows also draw a vertical line above and below a
 * state icon, and the ends of each chapter's run are trimmed. The caller passes chapters through
 * setChapters and the playing video id through setSelectedVideoId, and each of these rebinds every
 * row. Group holders must be created first, because only createGroupViewHolder stores the Context
 * that child inflation reads.
 */
package com.talvivel.ruidaschool.player.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.database.CourseCwareChapterBean;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.player.listener.ChapterItemClickListener;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class CoursePlayerCatalogRecyclerViewAdapter extends AbstractExpandableItemAdapter<CoursePlayerCatalogRecyclerViewAdapter.MGroupViewHolder, CoursePlayerCatalogRecyclerViewAdapter.ChildViewHolder> {
    /**
     * Group positions index this list, and child positions index each chapter's video list. Null
     * shows no groups.
     */
    private List<CourseCwareChapterBean> chapters;
    private ChapterItemClickListener clickListener;
    private Context context;
    /**
     * Compared as a string with each video id. Null highlights nothing.
     */
    private String selectedVideoId;

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChildViewHolder(holder, groupPosition, childPosition, viewType);
    }

    @Override
    public void onBindGroupViewHolder(MGroupViewHolder holder, int groupPosition, int viewType) {
        bindGroupViewHolder(holder, groupPosition, viewType);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return canExpandOrCollapseGroup(holder, groupPosition, x, y, expand);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    public MGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    /**
     * Stable ids are on for the expandable item manager. The ids below are positions, so they stay
     * tied to an item only while the order holds.
     */
    public CoursePlayerCatalogRecyclerViewAdapter() {
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Each chapter's video list must be non-null once chapters is set.
        return chapters == null ? 0 : chapters.get(groupPosition).getVideoList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // This method need to return unique value within all group items.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // This method need to return unique value within the group.
        return childPosition;
    }

    public MGroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        // Cached for child inflation. A child holder created before any group holder would inflate
        // with a null context.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.course_player_catalog_group_item_layout, parent, false);
        return new MGroupViewHolder(v);
    }

    public ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.course_player_catalog_child_item_layout, parent, false);
        return new ChildViewHolder(v);
    }

    /**
     * Sets the chapter title and makes the arrow's selected state follow the expanded flag. An
     * exception while reading the flags is printed and does not undo the title.
     */
    public void bindGroupViewHolder(MGroupViewHolder holder, int groupPosition, int viewType) {
        holder.titleView.setText(chapters.get(groupPosition).getChapterName());
        try {
            // 4 is the expanded state flag
            if ((holder.getExpandStateFlags() & RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED) != 0) {
                holder.openIcon.setSelected(true);
            } else {
                holder.openIcon.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one video row: title, connecting lines, highlight, download badge, length and
     * completion label. Both states of every view are set each time, because holders are recycled.
     */
    public void bindChildViewHolder(final ChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        CourseWareVideoListBean videoBean = chapters.get(groupPosition).getVideoList().get(childPosition);
        // A null entry returns early and leaves the row as it was last bound.
        if (videoBean == null) return;
        holder.titleView.setText(videoBean.getVideoName());
        // The first child hides its top line, the last hides its bottom line, and middle rows show
        // both. With three children: 0 shows only bottom, 1 shows both, 2 shows only top.
        if (childPosition == 0) {
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else if (childPosition == getChildCount(groupPosition) - 1) {
            holder.bottomLine.setVisibility(View.GONE);
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.topLine.setVisibility(View.VISIBLE);
        }
        // A single child matches the first-row branch, which would keep the bottom line, so this
        // override hides both lines.
        if (childPosition == 0 && getChildCount(groupPosition) == 1) {
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
        }
        // The numeric id is turned into a string first, so id 77 matches only the selected id
        // "77".
        if (TextUtils.equals(selectedVideoId, String.valueOf(chapters.get(groupPosition).getVideoList().get(childPosition).getVideoId()))) {
            holder.titleView.setSelected(true);
            holder.itemView.setSelected(true);
            holder.videoTimeView.setSelected(true);
            holder.lastPlayTimeView.setSelected(true);
            // The selected and unselected rows swap the state icon between two images, and the
            // other views switch their selected state.
            holder.stateIcon.setImageResource(R.mipmap.xuexi_icon_lanquan_7);
        } else {
            holder.titleView.setSelected(false);
            holder.itemView.setSelected(false);
            holder.videoTimeView.setSelected(false);
            holder.lastPlayTimeView.setSelected(false);
            holder.stateIcon.setImageResource(R.mipmap.xuexi_icon_huiquan_7);
        }
        // The download badge shows only when the flag is exactly 1.
        if (videoBean.getIsDownload() == 1)
            holder.downloadIcon.setVisibility(View.VISIBLE);
        else holder.downloadIcon.setVisibility(View.GONE);
        String timeStamp = PlayerUtils2.formatTime(videoBean.getVideoLen());
        holder.videoTimeView.setText(timeStamp);
        // Null and 0 both hide the completion label, and other values show it, so 80 shows a label
        // ending in "80%".
        if (videoBean.getCompletionDegree() != null) {
            int percent = videoBean.getCompletionDegree();
            if (percent == 0) {
                holder.lastPlayTimeView.setVisibility(View.GONE);
            } else {
                holder.lastPlayTimeView.setVisibility(View.VISIBLE);
                holder.lastPlayTimeView.setText("已学完 " + percent + "%");
            }
        } else {
            holder.lastPlayTimeView.setVisibility(View.GONE);
        }
        // Captures this bind's positions and replaces any earlier listener. Analytics tracking
        // runs even with no click listener set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onChildClick(groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Replaces the data and rebinds every row; nothing is diffed.
     */
    public void setChapters(List<CourseCwareChapterBean> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    public void setOnChildClickListener(ChapterItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Every row is rebound so the old highlight clears and the new one appears.
     */
    public void setSelectedVideoId(String videoId) {
        this.selectedVideoId = videoId;
        notifyDataSetChanged();
    }


    public class MGroupViewHolder extends AbstractExpandableItemViewHolder {

        private final TextView titleView;
        private final ImageView openIcon;

        public MGroupViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.course_player_group_item_title_tv);
            openIcon = itemView.findViewById(R.id.course_player_group_item_open_iv);
        }
    }

    public class ChildViewHolder extends AbstractExpandableItemViewHolder {
        private final TextView titleView;
        private final TextView videoTimeView;
        private final TextView lastPlayTimeView;
        private final ImageView downloadIcon;
        private final ImageView stateIcon;
        private final View topLine;
        private final View bottomLine;

        public ChildViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.course_player_chapter_child_item_title_tv);
            videoTimeView = itemView.findViewById(R.id.course_player_chapter_child_item_video_time_tv);
            lastPlayTimeView = itemView.findViewById(R.id.course_player_chapter_child_item_last_play_time_tv);
            downloadIcon = itemView.findViewById(R.id.course_player_chapter_child_item_is_download_iv);
            stateIcon = itemView.findViewById(R.id.course_player_chapter_child_item_icon_iv);
            topLine = itemView.findViewById(R.id.top_line);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Always allows toggling, whatever the tap position.
     */
    public boolean canExpandOrCollapseGroup(MGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {

        return true;
    }
}
