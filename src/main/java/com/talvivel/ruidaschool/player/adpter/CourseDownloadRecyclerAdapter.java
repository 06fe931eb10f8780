/*
 * Lists a course's videos as flat rows for picking downloads. Each row shows the video name plus a
 * status label, a circular progress ring or icons, chosen by the video's download state. Data
 * comes in through setVideos, which rebinds all rows. Taps are reported by row position through
 * the DownloadItemClickListener set with setOnItemClickListener.
 */
package com.talvivel.ruidaschool.player.adpter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.mine.widget.StudyReportProgressBar;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class CourseDownloadRecyclerAdapter extends RecyclerView.Adapter<CourseDownloadRecyclerAdapter.VHolder> {
    private List<CourseWareVideoListBean> videos;
    private OnItemClickListener downloadActionListener;
    /**
     * May be null; taps are then still tracked by analytics but reported to nobody.
     */
    DownloadItemClickListener itemClickListener;

    public CourseDownloadRecyclerAdapter() {
    }

    @Override
    public void onBindViewHolder(VHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public VHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public VHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_download_catalog_child_item_layout, parent, false);
        return new VHolder(v);
    }

    /**
     * Each bind first resets every view to a default look: grey "未下载" text with no ring or icons.
     * The switch then overrides only what each state needs, so a recycled row never keeps another
     * video's icons or progress.
     */
    public void bindItemViewHolder(final VHolder holder, final int position) {
        // Precondition: setVideos has been called with a non-null list, because getItemCount
        // returns 0 otherwise and no bind happens.
        CourseWareVideoListBean video = videos.get(position);
        if (video == null) return;
        if (video.getIsExistInDownloadQueue() == 1) {
            holder.statusView.setVisibility(View.GONE);
        } else {
            holder.statusView.setVisibility(View.VISIBLE);
        }
        holder.progressBar.setCircleColor(R.color.color_ddecff, R.color.color_2F6AFF, 2);
        holder.nameView.setText(video.getVideoName());
        holder.downloadIconView.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.completeIcon.setVisibility(View.GONE);
        holder.statusView.setVisibility(View.VISIBLE);
        holder.statusView.setText("未下载");
        holder.statusView.setTextColor(holder.downloadIconView.getContext().getResources().getColor(R.color.color_a0a0a0));
        Log.e("TAG", "run: " + Thread.currentThread().getName());
        // Any value other than 1 to 4 falls to default and keeps the reset look.
        int itemState = video.getDownloadState();
        switch (itemState) {
            // State 1 shows only the completion icon.
            case 1:
                holder.statusView.setVisibility(View.GONE);
                holder.downloadIconView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.completeIcon.setVisibility(View.VISIBLE);
                break;
            // State 2 shows the ring and one icon image. The percent becomes degrees, so 25 gives
            // 25 * 360 / 100 = 90, cut to an int.
            case 2:
                holder.statusView.setVisibility(View.GONE);
                holder.downloadIconView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress((int) (video.getDownloadProgress() * 360 / 100f));
                holder.downloadIconView.setImageResource(R.mipmap.xiazai_icon_zanting_24);
                break;
            // State 3 hides the ring and icon and shows the waiting text in the blue color.
            case 3:
                holder.statusView.setVisibility(View.VISIBLE);
                holder.downloadIconView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setText("等待下载");
                holder.statusView.setTextColor(holder.downloadIconView.getContext().getResources().getColor(R.color.color_2F6AFF));
                break;
            // State 4 does the same percent-to-degrees math but keeps the float, so 50 gives
            // 180.0. It also shows a different icon image than state 2.
            case 4:
                float angle = video.getDownloadProgress() * 360 / 100f;
                holder.statusView.setVisibility(View.GONE);
                holder.downloadIconView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(angle);
                holder.downloadIconView.setImageResource(R.mipmap.xiazai_icon_xiazaizhong_24);
                Log.e("TAG", "onBindChildViewHolder: 进度" + angle);
                break;
            default:
                break;
        }
        // Reports the position captured at bind time. A row moved without a rebind would report
        // its old position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null)itemClickListener.onItemClick(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    /**
     * Replaces the list and rebinds every row. A null list shows no rows.
     */
    public void setVideos(List<CourseWareVideoListBean> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(DownloadItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    /**
     * Receives the adapter position of the tapped row.
     */
    public interface DownloadItemClickListener {
        void onItemClick(int position);
    }
    public class VHolder extends RecyclerView.ViewHolder {
        private final ImageView downloadIconView;
        private final TextView nameView;
        private final TextView sizeView;
        private final TextView downloadSizeView;
        private final TextView statusView;
        private final StudyReportProgressBar progressBar;
        private final ImageView completeIcon;

        public VHolder(View itemView) {
            super(itemView);
            downloadIconView = itemView.findViewById(R.id.select_download_chapter_child_item_video_download_iv);
            nameView = itemView.findViewById(R.id.select_download_chapter_child_item_video_name_tv);
            sizeView = itemView.findViewById(R.id.select_download_chapter_child_item_video_size_tv);
            downloadSizeView = itemView.findViewById(R.id.select_download_chapter_child_item_video_download_size_tv);
            statusView = itemView.findViewById(R.id.select_download_chapter_child_item_video_download_status_tv);
            progressBar = itemView.findViewById(R.id.select_download_chapter_child_item_video_progress_pb);
            completeIcon = itemView.findViewById(R.id.select_download_chapter_child_item_video_download_complete_iv);
        }
    }
}
