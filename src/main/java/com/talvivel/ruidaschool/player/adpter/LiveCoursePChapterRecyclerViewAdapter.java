/*
 * Binds course chapters and their live-lesson videos as a two-level list for a RecyclerView driven
 * by the advrecyclerview expandable item manager. setChapters supplies the data: each chapter
 * becomes a group row and each of its videos a child row. Group rows show the chapter name and an
 * open icon that follows the expanded flag. Child rows take one of three looks from the video's
 * live status: waiting, live, or replay, the last two with a progress ring, attendance and an
 * action label. The context saved when a group holder is created is reused for child inflation, so
 * a group holder must exist first.
 */
package com.talvivel.ruidaschool.player.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.database.CourseCwareChapterBean;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.mine.widget.StudyReportProgressBar;
import com.talvivel.ruidaschool.player.listener.ChapterItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class LiveCoursePChapterRecyclerViewAdapter extends AbstractExpandableItemAdapter<LiveCoursePChapterRecyclerViewAdapter.MGroupViewHolder, LiveCoursePChapterRecyclerViewAdapter.ChildViewHolder> {

    /**
     * Chapters in display order, where null means no rows. Each chapter must return a non-null
     * video list, because getChildCount and child binding read it directly.
     */
    private List<CourseCwareChapterBean> chapters;
    /**
     * Receives child taps and may be null, in which case taps are only tracked.
     */
    private ChapterItemClickListener clickListener;
    /**
     * Assigned only in onCreateGroupViewHolder; child inflation and the live-row margin read it.
     */
    private Context context;

    private String selectedVideoId;
    /**
     * Stable ids let RecyclerView match rows across notifyDataSetChanged, but the ids below are
     * plain positions, so they shift when chapters or videos are inserted or reordered.
     */
    public LiveCoursePChapterRecyclerViewAdapter() {
        setHasStableIds(true);
    }


    @Override
    public int getGroupCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A null chapter list gives zero children for any group; otherwise this is the chapter's
        // video count.
        return chapters == null ? 0 : chapters.get(groupPosition).getVideoList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at zero in every group, so they are unique only within one chapter.
        return childPosition;
    }

    @Override
    public MGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // This is the only place the shared context is set, which is why a group holder must be
        // created before any child holder.
        context = parent.getContext();
        View groupView = LayoutInflater.from(context).inflate(R.layout.course_player_catalog_group_item_layout, parent, false);
        return new MGroupViewHolder(groupView);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Uses the context saved during group creation rather than this parent's context.
        View childView = LayoutInflater.from(this.context).inflate(R.layout.live_course_chapter_new_child_item_layout, parent, false);
        return new ChildViewHolder(childView);
    }

    @Override
    public void onBindGroupViewHolder(MGroupViewHolder holder, int groupPosition, int viewType) {
        // group item
        holder.titleText.setText(chapters.get(groupPosition).getChapterName());

        // The expand-state flags come from the expandable manager. Any exception while reading
        // them is logged, and the icon keeps its previous selected state.
        try {
            final int expandState = holder.getExpandStateFlags();
            // 4: group is expanded
            if ((expandState & RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED) != 0) {
                // The open icon's selected state mirrors the expanded flag, so it is set on every
                // bind for recycled holders.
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
        // A null video entry leaves the recycled row exactly as its previous bind left it.
        if (videoListBean == null){
            return;
        }

        // Dividers join neighbouring child rows: the first row hides its top line, the last hides
        // its bottom line, and middle rows show both. With three videos, child 0 shows only the
        // bottom line, child 1 shows both, and child 2 shows only the top line.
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

        // A single-video group takes the first branch above, which leaves the bottom line visible,
        // so this override hides both lines.
        if (childPosition == 0 && getChildCount(groupPosition) == 1){
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
        }
        // The name is set for every status, including waiting, where the name the user sees comes
        // from waitNameText instead.
        holder.nameText.setText(videoListBean.getVideoName());

        // Only an isDownload value of exactly 1 shows the downloaded icon.
        if (videoListBean.getIsDownload() == 1){
            holder.downloadStateIcon.setVisibility(View.VISIBLE);
        }else {
            holder.downloadStateIcon.setVisibility(View.GONE);
        }

        // 直播状态：1 待直播，2 直播中，3、4 回放
        int liveStatus = videoListBean.getLiveStatus();
        // Each case sets both layouts and the animation view so that a recycled holder does not
        // keep another status's look. Values other than 1 to 4 match no case and leave them as
        // before.
        switch (liveStatus){
            case 1:// 待直播
                holder.liveItemLayout.setVisibility(View.GONE);
                holder.waitVideoLayout.setVisibility(View.VISIBLE);
                holder.liveAnimationView.setVisibility(View.GONE);

                holder.waitNameText.setText(videoListBean.getVideoName());
                holder.waitTimeText.setText(videoListBean.getLiveTime());
                break;
            case 2:// 直播中
                holder.liveItemLayout.setVisibility(View.VISIBLE);
                holder.waitVideoLayout.setVisibility(View.GONE);
                // Live rows clear the name's compound drawable and indent it 28 dp. The replay
                // case undoes both, because holders are shared between statuses.
                holder.nameText.setCompoundDrawables(null,null,null,null);
                RelativeLayout.LayoutParams nameTextParam = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
                nameTextParam.leftMargin = CommonUtil.dp2px(context,28);
                holder.liveAnimationView.setVisibility(View.VISIBLE);
                if (videoListBean.getCompletionDegree() != null){
                    holder.progressText.setText("已学完 " +videoListBean.getCompletionDegree()+"%");
                    holder.progressBar.setCircleColor(R.color.color_f3f4f7,R.color.color_ff933d,2);
                    // The completion percent is scaled to degrees with integer math: 50 gives
                    // 50*360/100 = 180, and 33 gives 11880/100 = 118.
                    holder.progressBar.setProgress(videoListBean.getCompletionDegree() *360/100);
                }

                if (videoListBean.getStatus() != null){
                    Drawable drawable = null;
                    String status = "出勤";
                    // A status of 1 means present and uses the normal attendance icon. Any other
                    // non-null value means absent and uses the red icon.
                    if (videoListBean.getStatus() == 1){
                        drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.yinpin_icon_kaoqin_16);
                    }else {
                        status = "缺勤";
                        drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.yinpin_icon_kaoqin_red_16);
                    }
                    // setCompoundDrawables draws with the drawable's current bounds, so the bounds
                    // are first set to its minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.attendanceText.setCompoundDrawables(drawable,null,null,null);
                    // A non-empty tsIn is put in front of the attendance word, giving tsIn
                    // followed by 出勤 or 缺勤.
                    if (!TextUtils.isEmpty(videoListBean.getTsIn())){
                        holder.attendanceText.setText(videoListBean.getTsIn()+status);
                    }else {
                        holder.attendanceText.setText(status);
                    }
                }
                // Live rows always get the enter-live label, whatever their completion.
                holder.actionText.setText("进入直播");
                break;
            case 3:
            case 4:// 回放
                holder.liveItemLayout.setVisibility(View.VISIBLE);
                holder.waitVideoLayout.setVisibility(View.GONE);
                holder.liveAnimationView.setVisibility(View.GONE);
                Drawable msgDrawable  = ContextCompat.getDrawable(holder.itemView.getContext(),R.mipmap.study_kanke_icon_huikan_new_16);
                msgDrawable.setBounds(0, 0, msgDrawable.getMinimumWidth(), msgDrawable.getMinimumHeight());
                RelativeLayout.LayoutParams nameTextPParam = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
                nameTextPParam.leftMargin = 0;
                // Replay rows show the replay icon 12 dp before the name and drop the 28 dp indent
                // used by live rows.
                holder.nameText.setCompoundDrawables(msgDrawable,null,null,null);
                holder.nameText.setCompoundDrawablePadding(CommonUtil.dp2px(holder.itemView.getContext(),12));
                if (videoListBean.getCompletionDegree() != null){
                    holder.progressText.setText("已学完 " +videoListBean.getCompletionDegree()+"%");
                    holder.progressBar.setCircleColor(R.color.color_f3f4f7,R.color.color_ff933d,2);
                    holder.progressBar.setProgress(videoListBean.getCompletionDegree() *360/100);
                    // A completion from 0 through 74 labels the action as a make-up lesson. A
                    // value of 75 or more, or a negative value, labels it enter replay. For
                    // example, 74 gives 补看课 and 75 gives 进入回放.
                    if (videoListBean.getCompletionDegree() >= 0 && videoListBean.getCompletionDegree() <= 74){
                        holder.actionText.setText("补看课");
                    }else {
                        holder.actionText.setText("进入回放");
                    }

                }else {
                    // A missing completion value gets the same make-up label as low completion.
                    holder.actionText.setText("补看课");
                }

                if (videoListBean.getStatus() != null){
                    Drawable drawable = null;
                    String status = "出勤";
                    if (videoListBean.getStatus() == 1){
                        drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.yinpin_icon_kaoqin_16);
                    }else {
                        status = "缺勤";
                        drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.yinpin_icon_kaoqin_red_16);
                    }
                    if (!TextUtils.isEmpty(videoListBean.getTsIn())){
                        holder.attendanceText.setText(videoListBean.getTsIn()+status);
                    }else {
                        holder.attendanceText.setText(status);
                    }
                    // The bounds are set before the drawable is attached, for the same reason as
                    // in the live case.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.attendanceText.setCompoundDrawables(drawable,null,null,null);
                }
                break;
        }

        // The time text is set for every status after the switch.
        holder.timeText.setText(videoListBean.getLiveTime());
        // Each bind attaches a new listener, replacing the old one. The listener captures the
        // group and child positions from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    clickListener.onChildClick(groupPosition, childPosition);
                }
                // The click is reported to Sensors Data auto-tracking after the callback, whether
                // or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Delegates to allowGroupExpandCollapse so that a subclass can decide per group and touch
        // point.
        return allowGroupExpandCollapse(holder, groupPosition, x, y, expand);
    }

    /**
     * By default, every group may expand or collapse on any touch.
     */
    public boolean allowGroupExpandCollapse(MGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }

    public void setChapters(List<CourseCwareChapterBean> chapters) {
        // Keeps the caller's list reference, so later edits to that list reach the screen only
        // after another notify call.
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    public void setClickListener(ChapterItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Group Item ViewHolder
     */
    public class MGroupViewHolder extends AbstractExpandableItemViewHolder {
        private final TextView titleText;
        private final ImageView openIcon;

        public MGroupViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.course_player_group_item_title_tv);
            openIcon = itemView.findViewById(R.id.course_player_group_item_open_iv);
        }
    }

    /**
     * Child Item ViewHolder
     */
    public class ChildViewHolder extends AbstractExpandableItemViewHolder {
        private final RelativeLayout liveItemLayout;
        private final RelativeLayout waitVideoLayout;
        private final TextView nameText;
        private final TextView timeText;
        private final ImageView downloadStateIcon;
        private final LottieAnimationView liveAnimationView;
        private final TextView attendanceText;
        private StudyReportProgressBar progressBar;
        private final TextView progressText;
        private final TextView actionText;
        private final View topLine,bottomLine;
        private final TextView waitNameText,waitTimeText;
        private final ImageView iconImage;

        /**
         * Looks up every child view once, so the child layout must contain all of these ids.
         */
        public ChildViewHolder(View itemView) {
            super(itemView);
            liveItemLayout = itemView.findViewById(R.id.activity_live_course_player_chapter_child_item_rl);
            waitVideoLayout =  itemView.findViewById(R.id.activity_live_course_player_chapter_child_item_wait_video_course_rl);
            nameText = itemView.findViewById(R.id.activity_live_course_player_chapter_child_item_course_name_tv);
            timeText = itemView.findViewById(R.id.activity_live_course_player_chapter_child_item_course_time_tv);
            downloadStateIcon = itemView.findViewById(R.id.activity_course_info_continue_study_live_course_download_state_iv);
            liveAnimationView = itemView.findViewById(R.id.live_lottie_view);
            attendanceText = itemView.findViewById(R.id.activity_live_course_player_chapter_child_item_course_attendance_tv);
            progressBar = itemView.findViewById(R.id.activity_live_course_player_chapter_child_item_course_progress_pb);
            progressText = itemView.findViewById(R.id.activity_live_course_player_chapter_child_item_course_progress_tv);
            actionText = itemView.findViewById(R.id.activity_live_course_player_chapter_child_item_course_study_tv);
            waitNameText = itemView.findViewById(R.id.activity_live_course_player_chapter_child_item_wait_video_course_name_tv);
            waitTimeText =  itemView.findViewById(R.id.activity_live_course_player_chapter_child_item_wait_course_time_tv);
            topLine =   itemView.findViewById(R.id.top_line);
            bottomLine =   itemView.findViewById(R.id.bottom_line);
            iconImage =   itemView.findViewById(R.id.activity_live_course_player_chapter_child_item_icon_iv);
        }
    }
}
