/*
 * Shows a course's chapters as expandable groups whose children are videos, and draws each video
 * row from its download state. The owner passes an expandable item manager and a mode to the
 * constructor, supplies chapters through setChapters and registers click listeners. The item
 * manager then asks for counts, ids and holders and calls bindGroup and bindChild. Group rows
 * report taps on their select icon and expand or collapse when the row itself is tapped. Video
 * rows forward their group and child positions on click and long click. The context field is
 * filled when a group holder is created and is reused for every child holder, so that order of
 * creation is required.
 */
package com.talvivel.ruidaschool.player.adpter;

import android.content.Context;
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
import com.talvivel.ruidaschool.mine.widget.StudyReportProgressBar;
import com.talvivel.ruidaschool.player.listener.ChapterItemClickListener;
import com.talvivel.ruidaschool.player.listener.ItemSelectListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Extends the advrecyclerview helper base class, whose group and child callbacks are forwarded to
 * the typed public methods further down.
 */
public class SelectDownloadCatalogRecyclerViewAdapter extends AbstractExpandableItemAdapter {

    /**
     * Null until setChapters runs, and both count methods then report zero, so nothing is bound
     * before data arrives.
     */
    private List<CourseCwareChapterBean> chapters;
    /**
     * Dereferenced without a null check when a group row is tapped, so the constructor must
     * receive a real manager.
     */
    private RecyclerViewExpandableItemManager expandManager;
    private ItemSelectListener groupSelectListener;
    private ChapterItemClickListener childClickListener;
    private ChildLongClickListener childLongClickListener;
    /**
     * Set by createGroupViewHolder and read by createChildViewHolder, so a group holder must exist
     * before any child holder is inflated.
     */
    private Context context;
    /**
     * Compared against 2 and 4 in bindChild, and only for download states -1 and 7; any other
     * value takes the plain download hint.
     */
    private int mode;

    /**
     * Group ids are plain positions, so with stable ids on, a chapter that moves in the list takes
     * the id of its new position.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids are positions inside their own group, so the first video of every chapter returns
     * 0 here.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Delegates to canExpandOrCollapse, which answers false for every touch, so the item manager
     * never toggles a group on its own; the row click set in bindGroup does it instead.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return canExpandOrCollapse((MGroupViewHolder) holder, groupPosition, x, y, expand);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChild((ChildViewHolder) holder, groupPosition, childPosition, viewType);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        bindGroup((MGroupViewHolder) holder, groupPosition, viewType);
    }

    /**
     * Stable ids have to be enabled before the adapter is attached, because RecyclerView refuses
     * the change once observers are registered, which is why the call sits in the constructor.
     */
    public SelectDownloadCatalogRecyclerViewAdapter(RecyclerViewExpandableItemManager manager, int mode) {
        this.expandManager = manager;
        this.mode = mode;
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Each chapter must carry a non-null video list once chapters is set; the size of that
        // list is the group's child count.
        return chapters == null ? 0 : chapters.get(groupPosition).getVideoList().size();
    }

    /**
     * Inflates the group row without attaching it, passing the parent only for layout params, and
     * saves the parent's context for later child inflation.
     */
    public MGroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.select_download_catalog_group_item_layout, parent, false);
        return new MGroupViewHolder(itemView);
    }

    /**
     * Inflates with the saved context rather than the parent's own; if no group holder was made
     * first, that context is null and LayoutInflater.from fails.
     */
    public ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.select_download_catalog_child_item_layout, parent, false);
        return new ChildViewHolder(itemView);
    }

    /**
     * Sets the chapter title and mirrors the expanded flag onto the open icon. It attaches fresh
     * listeners on every bind, so a recycled holder reports its current groupPosition.
     */
    public void bindGroup(final MGroupViewHolder holder, final int groupPosition, int viewType) {
        CourseCwareChapterBean chapterListBean = chapters.get(groupPosition);
        // A null chapter entry returns early and leaves the holder as its previous bind left it.
        if (chapterListBean == null) {
            return;
        }
        holder.title.setText(chapterListBean.getChapterName());
        try {
            // Selected is set both ways because holders are reused; if it were only ever set to
            // true, a collapsed group could still show as open.
            if ((holder.getExpandStateFlags() & RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED) != 0) {
                holder.openIcon.setSelected(true);
            } else {
                holder.openIcon.setSelected(false);
            }

            // Only the select icon reports a group selection, and it passes the position captured
            // at bind time, then logs the click with the Sensors Data tracker.
            holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupSelectListener != null) {
                        groupSelectListener.onSelect(groupPosition);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            // The expanded flag is read at click time, not at bind, so tapping the same row twice
            // expands it and then collapses it again through the shared manager.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((holder.getExpandStateFlags() & RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED) != 0) {
                        expandManager.collapseGroup(groupPosition);
                    } else {
                        expandManager.expandGroup(groupPosition);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a video row in two stages. First every status view is reset to the not-downloaded
     * look, since holders are recycled and earlier state must be cleared. Then the switch on
     * getDownloadState overrides parts of that look. States other than -1, 7, 0, 3, 2, 4 and 1
     * keep the reset look.
     */
    public void bindChild(ChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        final CourseWareVideoListBean courseCwareVideoBean = chapters.get(groupPosition).getVideoList().get(childPosition);
        if (courseCwareVideoBean == null) {
            return;
        }
        if(courseCwareVideoBean.getIsExistInDownloadQueue()==1){
            holder.status.setVisibility(View.GONE);
        }else{
            holder.status.setVisibility(View.VISIBLE);
        }
        holder.progressBar.setCircleColor(R.color.color_ddecff, R.color.color_2F6AFF, 2);
        holder.name.setText(courseCwareVideoBean.getVideoName());

        // Base look: no download or complete icon, no progress ring, no byte counter, and a grey
        // "未下载" (not downloaded) status.
        holder.downloadIcon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.completeIcon.setVisibility(View.GONE);
        holder.status.setVisibility(View.VISIBLE);
        holder.status.setText("未下载");
        holder.status.setTextColor(holder.downloadIcon.getContext().getResources().getColor(R.color.color_a0a0a0));
        holder.downloadSize.setVisibility(View.GONE);
        // Without a known file size the size text reads "未知" (unknown); with one, the text is left
        // for the switch below to fill.
        if (courseCwareVideoBean.getDownloadFileSize() == null) {
            holder.size.setText("未知");
        }
        switch (courseCwareVideoBean.getDownloadState()) {
            // States -1 and 7 share the grey hint. Example: mode 2 with live status 3 shows
            // "回放生成中" (replay being generated), while mode 1 shows "请点击下载" (tap to download)
            // whatever the live status. Live statuses outside 1 to 4 leave the size text
            // unchanged.
            case -1:
            case 7:
                holder.size.setTextColor(holder.size.getContext().getResources().getColor(R.color.color_a0a0a0));
                // live course modes show the live status instead of the download hint
                if (mode == 2 || mode == 4) {
                    switch (courseCwareVideoBean.getLiveStatus()) {
                        case 1:
                            holder.size.setText("待开课");
                            break;
                        case 2:
                            holder.size.setText("直播中");
                            break;
                        case 3:
                            holder.size.setText("回放生成中");
                            break;
                        case 4:
                            holder.size.setText("请点击下载");
                            break;
                    }
                } else {
                    holder.size.setText("请点击下载");
                }
                holder.downloadSize.setText("");
                break;
            // Keeps the reset status and puts "下载失败" (download failed) in red in the size slot.
            case 0:
                holder.size.setText("下载失败");
                holder.size.setTextColor(holder.size.getContext().getResources().getColor(R.color.color_FF4646));
                break;
            case 3:
                //等待下载
                holder.status.setVisibility(View.VISIBLE);
                holder.downloadIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.status.setText("等待下载");
                holder.downloadSize.setVisibility(View.GONE);
                holder.status.setTextColor(holder.downloadIcon.getContext().getResources().getColor(R.color.color_2F6AFF));
                holder.downloadSize.setText("");
                holder.size.setTextColor(holder.size.getContext().getResources().getColor(R.color.color_a0a0a0));
                // Unit suffixes are rewritten in the order mb, gb, kb, then any b: "12.5mb"
                // becomes "12.5M", "800kb" becomes "800K" and "512b" becomes "512B". The
                // multi-letter checks come first because replacing a bare b would turn "12.5mb"
                // into "12.5mB".
                if (courseCwareVideoBean.getDownloadFileSize() == null) {
                    holder.size.setText("");
                } else {
                    if (courseCwareVideoBean.getDownloadFileSize().contains("mb")) {
                        holder.size.setText((courseCwareVideoBean.getDownloadFileSize()).replace("mb", "M"));
                    } else if (courseCwareVideoBean.getDownloadFileSize().contains("gb")) {
                        holder.size.setText((courseCwareVideoBean.getDownloadFileSize()).replace("gb", "G"));
                    } else if (courseCwareVideoBean.getDownloadFileSize().contains("kb")) {
                        holder.size.setText((courseCwareVideoBean.getDownloadFileSize()).replace("kb", "K"));
                    } else {
                        holder.size.setText((courseCwareVideoBean.getDownloadFileSize()).replace("b", "B"));
                    }
                }

                break;
            // States 2 and 4 both show the progress ring and the downloaded/total byte pair; they
            // differ only in the image set on downloadIcon.
            case 2:
                holder.status.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                // Percent becomes a ring angle on a 360 scale: a progress of 33 gives 33 * 360 /
                // 100f = 118.8, and the float divisor keeps the fraction.
                float viewProgress = courseCwareVideoBean.getDownloadProgress() * 360 / 100f;
                holder.progressBar.setProgress(viewProgress);
                holder.downloadIcon.setImageResource(R.mipmap.xiazai_icon_zanting_24);
                holder.downloadSize.setVisibility(View.VISIBLE);
                // The amount downloaded so far goes in downloadSize, shortened like the total, or
                // is left empty when unknown.
                if (courseCwareVideoBean.getConvertCurrentProgress() == null) {
                    holder.downloadSize.setText("");
                } else {
                    if (courseCwareVideoBean.getConvertCurrentProgress().contains("mb")) {
                        holder.downloadSize.setText((courseCwareVideoBean.getConvertCurrentProgress()).replace("mb", "M"));
                    } else if (courseCwareVideoBean.getConvertCurrentProgress().contains("gb")) {
                        holder.downloadSize.setText((courseCwareVideoBean.getConvertCurrentProgress()).replace("gb", "G"));
                    } else if (courseCwareVideoBean.getConvertCurrentProgress().contains("kb")) {
                        holder.downloadSize.setText((courseCwareVideoBean.getConvertCurrentProgress()).replace("kb", "K"));
                    } else {
                        holder.downloadSize.setText((courseCwareVideoBean.getConvertCurrentProgress()).replace("b", "B"));
                    }
                }

                if (courseCwareVideoBean.getDownloadFileSize() == null) {
                    holder.size.setText("");
                } else {
                    // The slash appears only when a downloaded amount is shown, so the row reads,
                    // for example, "30M" followed by "/120M".
                    String split = courseCwareVideoBean.getConvertCurrentProgress() == null ? "" : "/";
                    holder.size.setTextColor(holder.size.getContext().getResources().getColor(R.color.color_a0a0a0));
                    if (courseCwareVideoBean.getDownloadFileSize().contains("mb")) {
                        holder.size.setText(split + (courseCwareVideoBean.getDownloadFileSize()).replace("mb", "M"));
                    } else if (courseCwareVideoBean.getDownloadFileSize().contains("gb")) {
                        holder.size.setText(split + (courseCwareVideoBean.getDownloadFileSize()).replace("gb", "G"));
                    } else if (courseCwareVideoBean.getDownloadFileSize().contains("kb")) {
                        holder.size.setText(split + (courseCwareVideoBean.getDownloadFileSize()).replace("kb", "K"));
                    } else {
                        holder.size.setText((courseCwareVideoBean.getDownloadFileSize()).replace("b", "B"));
                    }
                }

                break;
            case 4:
                // Same percent-to-angle conversion as state 2.
                float viewPause = courseCwareVideoBean.getDownloadProgress() * 360 / 100f;
                holder.status.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(viewPause);
                holder.downloadIcon.setImageResource(R.mipmap.xiazai_icon_xiazaizhong_24);

                holder.downloadSize.setVisibility(View.VISIBLE);
                if (courseCwareVideoBean.getConvertCurrentProgress() == null) {
                    holder.downloadSize.setText("");
                } else {
                    if (courseCwareVideoBean.getConvertCurrentProgress().contains("mb")) {
                        holder.downloadSize.setText((courseCwareVideoBean.getConvertCurrentProgress()).replace("mb", "M"));
                    } else if (courseCwareVideoBean.getConvertCurrentProgress().contains("gb")) {
                        holder.downloadSize.setText((courseCwareVideoBean.getConvertCurrentProgress()).replace("gb", "G"));
                    } else if (courseCwareVideoBean.getConvertCurrentProgress().contains("kb")) {
                        holder.downloadSize.setText((courseCwareVideoBean.getConvertCurrentProgress()).replace("kb", "K"));
                    } else {
                        holder.downloadSize.setText((courseCwareVideoBean.getConvertCurrentProgress()).replace("b", "B"));
                    }
                }
                holder.size.setTextColor(holder.size.getContext().getResources().getColor(R.color.color_a0a0a0));
                if (courseCwareVideoBean.getDownloadFileSize() == null) {
                    holder.size.setText("");
                } else {
                    String splitOne = courseCwareVideoBean.getConvertCurrentProgress() == null ? "" : "/";
                    if (courseCwareVideoBean.getDownloadFileSize().contains("mb")) {
                        holder.size.setText(splitOne + (courseCwareVideoBean.getDownloadFileSize()).replace("mb", "M"));
                    } else if (courseCwareVideoBean.getDownloadFileSize().contains("gb")) {
                        holder.size.setText(splitOne + (courseCwareVideoBean.getDownloadFileSize()).replace("gb", "G"));
                    } else if (courseCwareVideoBean.getDownloadFileSize().contains("kb")) {
                        holder.size.setText(splitOne + (courseCwareVideoBean.getDownloadFileSize()).replace("kb", "K"));
                    } else {
                        holder.size.setText((courseCwareVideoBean.getDownloadFileSize()).replace("b", "B"));
                    }
                }

                break;
            case 1:
                //下载完成
                holder.status.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                // The complete icon takes the place of the status text, the ring and the byte
                // counter, and the total size stays grey.
                holder.completeIcon.setVisibility(View.VISIBLE);
                holder.downloadSize.setVisibility(View.GONE);
                holder.size.setTextColor(holder.size.getContext().getResources().getColor(R.color.color_a0a0a0));

                if (courseCwareVideoBean.getDownloadFileSize() == null) {
                    holder.size.setText("");
                } else {
                    if (courseCwareVideoBean.getDownloadFileSize().contains("mb")) {
                        holder.size.setText((courseCwareVideoBean.getDownloadFileSize()).replace("mb", "M"));
                    } else if (courseCwareVideoBean.getDownloadFileSize().contains("gb")) {
                        holder.size.setText((courseCwareVideoBean.getDownloadFileSize()).replace("gb", "G"));
                    } else if (courseCwareVideoBean.getDownloadFileSize().contains("kb")) {
                        holder.size.setText((courseCwareVideoBean.getDownloadFileSize()).replace("kb", "K"));
                    }
                }

                break;
        }
        // Both listeners are rebound on every bind, so the captured group and child positions
        // match this row. Returning false leaves the long press unconsumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (childLongClickListener != null) {
                    childLongClickListener.onChildLongClick(groupPosition, childPosition);
                }
                return false;
            }
        });
        // A row tap goes to the chapter item listener with both positions, then to the Sensors
        // Data click tracker.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childClickListener != null) {
                    childClickListener.onChildClick(groupPosition, childPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public boolean canExpandOrCollapse(MGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return false;
    }

    /**
     * Keeps the caller's list itself, not a copy, and rebinds every row; later edits to that list
     * appear only on the next notify or bind.
     */
    public void setChapters(List<CourseCwareChapterBean> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    public void setChildClickListener(ChapterItemClickListener listener) {
        this.childClickListener = listener;
    }

    public void setGroupSelectListener(ItemSelectListener listener) {
        this.groupSelectListener = listener;
    }

    public void setChildLongClickListener(ChildLongClickListener listener) {
        this.childLongClickListener = listener;
    }

    /**
     * Looks up the title, the expand indicator and the select icon once for each inflated group
     * row.
     */
    public class MGroupViewHolder extends AbstractExpandableItemViewHolder {
        private final TextView title;
        private final ImageView openIcon;
        private final ImageView selectIcon;

        public MGroupViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.select_download_group_item_title_tv);
            openIcon = itemView.findViewById(R.id.select_download_group_item_open_iv);
            selectIcon = itemView.findViewById(R.id.select_download_group_item_select_iv);
        }
    }

    /**
     * Caches the child row's views once for each inflation; bindChild switches their visibility
     * and text on every bind.
     */
    public class ChildViewHolder extends AbstractExpandableItemViewHolder {
        private final TextView title;
        private final TextView time;
        private final ImageView selectIcon;
        private final TextView status;
        private final ImageView downloadIcon;
        private final TextView name;
        private final TextView size;
        private final TextView downloadSize;
        private final StudyReportProgressBar progressBar;
        private final ImageView completeIcon;

        public ChildViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.select_download_chapter_child_item_title_tv);
            time = itemView.findViewById(R.id.select_download_chapter_child_item_video_time_tv);
            selectIcon = itemView.findViewById(R.id.select_download_chapter_child_item_select_iv);
            downloadIcon = itemView.findViewById(R.id.select_download_chapter_child_item_video_download_iv);
            name = itemView.findViewById(R.id.select_download_chapter_child_item_video_name_tv);
            size = itemView.findViewById(R.id.select_download_chapter_child_item_video_size_tv);
            downloadSize = itemView.findViewById(R.id.select_download_chapter_child_item_video_download_size_tv);
            status = itemView.findViewById(R.id.select_download_chapter_child_item_video_download_status_tv);
            progressBar = itemView.findViewById(R.id.select_download_chapter_child_item_video_progress_pb);
            completeIcon = itemView.findViewById(R.id.select_download_chapter_child_item_video_download_complete_iv);
        }
    }

    /**
     * Implemented by the owner to receive the group and child positions of a long-pressed video
     * row.
     */
    public interface ChildLongClickListener {
        void onChildLongClick(int groupPosition, int childPosition);
    }


}
