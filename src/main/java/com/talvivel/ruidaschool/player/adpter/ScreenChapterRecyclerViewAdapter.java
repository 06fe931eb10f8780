/*
 * Binds course chapters and their videos as a two-level expandable list for a player's chapter
 * panel, using the advrecyclerview expandable manager. setChapters supplies the data and
 * setSelectedVideoId marks the current video; both force a full rebind. Group rows show the
 * chapter name and an open icon that follows the expanded flag. Child rows show the video name, a
 * selection highlight, a download tag, the formatted length and the last-play percentage. The
 * context saved when a group holder is created is reused to inflate child rows, so a group holder
 * must exist first.
 */
package com.talvivel.ruidaschool.player.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class ScreenChapterRecyclerViewAdapter extends AbstractExpandableItemAdapter<ScreenChapterRecyclerViewAdapter.MGroupViewHolder, ScreenChapterRecyclerViewAdapter.ChildViewHolder> {

    /**
     * Chapters in display order, where null means no rows. Each chapter's video list must be
     * non-null.
     */
    private List<CourseCwareChapterBean> chapters;
    private ChapterItemClickListener clickListener;
    private Context context;

    /**
     * Id of the highlighted video, compared as text against each video's id. When it is null, no
     * row is highlighted.
     */
    private String selectedVideoId;
    public ScreenChapterRecyclerViewAdapter() {
        setHasStableIds(true);
    }


    @Override
    public int getGroupCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Returns zero for a null chapter list; otherwise the group's video count.
        return chapters == null ? 0 : chapters.get(groupPosition).getVideoList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups because they are positions within one chapter.
        return childPosition;
    }

    @Override
    public MGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // This is the only assignment of the shared context, and child inflation depends on it.
        context = parent.getContext();
        View groupView = LayoutInflater.from(context).inflate(R.layout.course_player_screen_chapter_group_item_layout, parent, false);
        return new MGroupViewHolder(groupView);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View childView = LayoutInflater.from(this.context).inflate(R.layout.course_player_screen_chapter_child_item_layout, parent, false);
        return new ChildViewHolder(childView);
    }

    @Override
    public void onBindGroupViewHolder(MGroupViewHolder holder, int groupPosition, int viewType) {
        // group item
        holder.titleText.setText(chapters.get(groupPosition).getChapterName());

       // Reading the expand flags is guarded. On an exception the icon keeps its prior selected
       // state.
       try {
           final int expandState = holder.getExpandStateFlags();
           // 4: group is expanded
           if ((expandState & RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED) != 0) {
               holder.openIcon.setSelected(true);
           } else {
               holder.openIcon.setSelected(false);
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // child item
        CourseWareVideoListBean videoListBean = chapters.get(groupPosition).getVideoList().get(childPosition);
        if (videoListBean == null){
            return;
        }

        // The first row hides its top divider, the last hides its bottom divider, and middle rows
        // show both. With three videos, child 1 shows both lines.
        if (childPosition == 0){
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }else if (childPosition == getChildCount(groupPosition) -1){
            holder.bottomLine.setVisibility(View.GONE);
            holder.topLine.setVisibility(View.VISIBLE);
        }else {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.topLine.setVisibility(View.VISIBLE);
        }

        // One video would otherwise keep its bottom line from the first branch, so both lines are
        // hidden.
        if (childPosition == 0 && getChildCount(groupPosition) == 1){
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
        }
        holder.titleText.setText(videoListBean.getVideoName());

        // The video id goes through String.valueOf before TextUtils.equals, so selectedVideoId
        // must hold the same text form. For example, id 42 matches only "42".
        boolean isSelected = TextUtils.equals(selectedVideoId,String.valueOf(chapters.get(groupPosition).getVideoList().get(childPosition).getVideoId()));
        // The row, its three text views and the dot icon are all set in both branches, so a
        // recycled holder never keeps a stale highlight.
        if (isSelected) {
            holder.titleText.setSelected(true);
            holder.itemView.setSelected(true);
            holder.videoTimeText.setSelected(true);
            holder.lastPlayText.setSelected(true);
            holder.iconImage.setImageResource(R.mipmap.xuexi_icon_lanquan_7);
        } else {
            holder.titleText.setSelected(false);
            holder.itemView.setSelected(false);
            holder.videoTimeText.setSelected(false);
            holder.lastPlayText.setSelected(false);
            holder.iconImage.setImageResource(R.mipmap.xuexi_icon_huiquan_7);
        }

        // Only an isDownload value of exactly 1 shows the download tag.
        if (videoListBean.getIsDownload() == 1){
            holder.downloadText.setVisibility(View.VISIBLE);
        }else {
            holder.downloadText.setVisibility(View.GONE);
        }

        String formatVideoTime = PlayerUtils2.formatTime(videoListBean.getVideoLen());
        holder.videoTimeText.setText(formatVideoTime);
        int playProgress = videoListBean.getProgress();
        // A progress of zero hides the last-play text; any other value shows it.
        if (playProgress == 0){
            holder.lastPlayText.setVisibility(View.GONE);
        }else {
            holder.lastPlayText.setVisibility(View.VISIBLE);
        }
        // The percent comes from PlayerUtils2.getPercent using progress and length. The text is
        // rewritten only when the percent is positive, as the study_play_progress string, a space,
        // then a value such as 30%.
        int percent = PlayerUtils2.getPercent(playProgress,videoListBean.getVideoLen());
        if (percent > 0) {
            String progressPercent = holder.itemView.getContext().getString(R.string.study_play_progress) + " " + percent + "%";
            holder.lastPlayText.setText(progressPercent);
        }

        // Each bind attaches a new listener that captures this bind's positions and reports the
        // click to Sensors Data after the callback.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    clickListener.onChildClick(groupPosition, childPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Delegates to allowGroupExpandCollapse, which a subclass can override to block a toggle.
        return allowGroupExpandCollapse(holder, groupPosition, x, y, expand);
    }

    public boolean allowGroupExpandCollapse(MGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // By default, every group toggles on any touch.
        return true;
    }

    public void setChapters(List<CourseCwareChapterBean> chapters) {
        // Stores the caller's list reference and rebinds every row.
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    public void setClickListener(ChapterItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedVideoId(String videoId) {
        // A full rebind lets both the previously selected row and the new one repaint.
        this.selectedVideoId = videoId;
        notifyDataSetChanged();
    }

    /**
     * Group Item ViewHolder
     */
    public class MGroupViewHolder extends AbstractExpandableItemViewHolder {
        private final TextView titleText;
        private final ImageView openIcon;

        public MGroupViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.course_player_screen_group_item_title_tv);
            openIcon = itemView.findViewById(R.id.course_player_screen_group_item_open_iv);
        }
    }

    /**
     * Child Item ViewHolder
     */
    public class ChildViewHolder extends AbstractExpandableItemViewHolder {
        private final TextView titleText;
        private final TextView videoTimeText;
        private final TextView lastPlayText;
        private final TextView downloadText;
        private final View topLine,bottomLine;
        private final ImageView iconImage;

        /**
         * Looks up every child view once, so the child layout must contain all of these ids.
         */
        public ChildViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.course_player_screen_chapter_child_item_title_tv);
            videoTimeText = itemView.findViewById(R.id.course_player_screen_chapter_child_item_video_time_tv);
            lastPlayText = itemView.findViewById(R.id.course_player_screen_chapter_child_item_last_play_time_tv);
            downloadText = itemView.findViewById(R.id.course_player_screen_chapter_child_item_is_download_tv);
            topLine = itemView.findViewById(R.id.top_line);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            iconImage = itemView.findViewById(R.id.course_player_screen_chapter_child_item_icon_iv);
        }
    }
}
