/*
 * Binds a list of in-progress video download records to rows that show the chapter and video
 * names, progress, size text, an icon, and a label chosen from the record's numeric download
 * state. The caller supplies the list through setData or updateItemAt and the select callback
 * through setDeleteListener, and each bind reads the record at that row's position. Tapping the
 * resume button asks the shared DownloadListQueue to start the task at the row's current position,
 * after a connectivity check and a click throttle. Tapping the select box reports the position to
 * the listener instead. Each record's show flag decides which of these two buttons a row displays.
 */
package com.talvivel.ruidaschool.download.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.download.callback.TaskItemListener;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.download.util.DownloadListQueue;
import com.talvivel.ruidaschool.player.util.ClickThrottle;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 正在缓存
 */
public class BeingDownloadRecyclerAdapter extends RecyclerView.Adapter<BeingDownloadRecyclerAdapter.BeingDownloadViewHolder> {
    /**
     * The caller's list is held by reference, and setData and updateItemAt replace it; a null list
     * yields zero rows.
     */
    private List<VideoDownloadInfo> downloadInfos;
    private Context context;
    /**
     * This may stay null, and then taps on the select box do nothing beyond the analytics call.
     */
    private TaskItemListener deleteListener;

    @NonNull
    @Override
    public BeingDownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.being_download_recycler_item_layout, parent, false);
        return new BeingDownloadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BeingDownloadViewHolder holder, int position) {
        final VideoDownloadInfo downloadInfo = downloadInfos.get(position);
        // A null entry returns before any view is touched, so a recycled holder keeps whatever the
        // previous record drew.
        if (downloadInfo == null) {
            return;
        }
        holder.courseNameView.setText(downloadInfo.getChapterName());
        holder.videoNameView.setText(downloadInfo.getVideoName());
        // The download index goes straight into the bar, so its meaning as a percentage depends on
        // the bar's max set in the layout.
        holder.progressBar.setProgress(downloadInfo.getDownloadIndex());
        // The text is set only when both strings are non-empty, giving for example "12MB/80MB".
        // Otherwise the view keeps its earlier text.
        if (!TextUtils.isEmpty(downloadInfo.getConvertCurrentProgress()) && !TextUtils.isEmpty(downloadInfo.getDownloadFileSize())) {
            String currentSize = downloadInfo.getConvertCurrentProgress();
            String totalSize = downloadInfo.getDownloadFileSize();
            holder.sizeView.setText(currentSize + "/" + totalSize);
        }
        // The icon view's own id is used as a tag key that records the last path loaded into it. A
        // new path goes through GlideUtil with a placeholder and radius 8, and the tag is then
        // stored. A path equal to the tag takes the else branch.
        if (!downloadInfo.getIconPath().equals(holder.iconView.getTag(R.id.being_download_adapter_item_icon_iv))) {
            GlideUtil.loadRoundedImage(holder.iconView, downloadInfo.getIconPath(), R.mipmap.study_kanke_jiaojuan_small, 8);
            holder.iconView.setTag(R.id.being_download_adapter_item_icon_iv, downloadInfo.getIconPath());
        } else {
            // Because the request uses the application context, it is not tied to the screen's
            // lifecycle. The drawable it delivers is set as is, with no rounding or placeholder
            // applied in this branch.
            Glide.with(ModelApplication.getModelInstance()).load(downloadInfo.getIconPath())
                    .skipMemoryCache(false)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable o, @Nullable Transition<? super Drawable> transition) {
                           showDrawable(o, transition);
                        }

                        private void showDrawable(Drawable o, Transition<? super Drawable> transition) {
                            holder.iconView.setImageDrawable(o);
                        }
                    });

        }
        // When show is true the row is in delete mode: the resume button is hidden and the select
        // box is shown. When false, the reverse.
        if (downloadInfo.isShow()) {
            holder.resumeView.setVisibility(View.GONE);
            holder.deleteSelectView.setVisibility(View.VISIBLE);
        } else {
            holder.resumeView.setVisibility(View.VISIBLE);
            holder.deleteSelectView.setVisibility(View.GONE);
        }
        // The box mirrors the record's select flag, so its look only changes when the row is
        // rebound.
        holder.deleteSelectView.setSelected(downloadInfo.isSelect());
        int state = downloadInfo.getDownloadState();
        // State 0 shows the failed label and 2 shows the tap-to-continue label, both with the
        // resume view selected. State 3 shows the waiting label and 4 shows the speed text, both
        // unselected. Any other value leaves these views as a previously bound record set them.
        switch (state) {
            case 0:
                holder.resumeView.setSelected(true);
                holder.stateView.setVisibility(View.VISIBLE);
                holder.speedView.setVisibility(View.GONE);
                holder.stateView.setText("下载失败");
                break;
            case 2:
                holder.resumeView.setSelected(true);
                holder.stateView.setVisibility(View.VISIBLE);
                holder.speedView.setVisibility(View.GONE);
                holder.stateView.setText("点击继续下载");
                break;
            case 3:
                holder.resumeView.setSelected(false);
                holder.stateView.setVisibility(View.VISIBLE);
                holder.speedView.setVisibility(View.GONE);
                holder.stateView.setText("等待下载");
                break;
            case 4:
                holder.resumeView.setSelected(false);
                holder.stateView.setVisibility(View.GONE);
                holder.speedView.setVisibility(View.VISIBLE);
                holder.speedView.setText(downloadInfo.getDownloadSpeed());
                break;
        }
        // The listener is recreated on each bind. It reads getBindingAdapterPosition at click
        // time, so the position reflects moves made after binding.
        holder.resumeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a toast is shown and the click is still tracked before returning,
                // so no task is started.
                if (!NetworkSettings.isConnected()) {
                    ToastUtil.showToast(v.getContext(), "当前网络不可用,请检查网络连接");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Taps that arrive before the throttle interval has elapsed are dropped, but they
                // are still tracked for analytics.
                if (ClickThrottle.isIntervalElapsed()) {
                    DownloadListQueue.getInstance().setDownloadTask(holder.getBindingAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    // This only reports the position to the listener. Any change to the record's select flag
    // appears in the box after a rebind.
    holder.deleteSelectView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (deleteListener != null) {
                deleteListener.onItemSelect(holder.getBindingAdapterPosition());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    });
    }

    @Override
    public int getItemCount() {
        return downloadInfos == null ? 0 : downloadInfos.size();
    }

    /**
     * The list is replaced but only one row is redrawn, so the new list must match the old one at
     * every other position or those rows show stale content.
     */
    public void updateItemAt(int position, List<VideoDownloadInfo> data) {
        downloadInfos = data;
        notifyItemChanged(position);
    }

    public void setData(List<VideoDownloadInfo> data) {
        this.downloadInfos = data;
        notifyDataSetChanged();
    }

    public void setDeleteListener(TaskItemListener itemListener) {
        this.deleteListener = itemListener;
    }

    /**
     * The id equals the position, so an item's id changes whenever its index changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This non-static inner holder looks up each child view once per inflated row.
     */
    public class BeingDownloadViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView courseNameView;
        private TextView videoNameView;
        private TextView stateView;
        private TextView sizeView;
        private TextView speedView;
        private ProgressBar progressBar;
        private ImageView deleteSelectView;
        private ImageView resumeView;

        public BeingDownloadViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.being_download_adapter_item_icon_iv);
            courseNameView = (TextView) itemView.findViewById(R.id.being_download_adapter_item_course_name_tv);
            videoNameView = (TextView) itemView.findViewById(R.id.being_download_adapter_item_video_name_tv);
            stateView = (TextView) itemView.findViewById(R.id.being_download_adapter_item_download_state_tv);
            sizeView = (TextView) itemView.findViewById(R.id.being_download_adapter_item_download_video_size_tv);
            speedView = (TextView) itemView.findViewById(R.id.being_download_adapter_item_download_speed_tv);
            progressBar = (ProgressBar) itemView.findViewById(R.id.being_download_adapter_item_progress);
            deleteSelectView = (ImageView) itemView.findViewById(R.id.being_download_adapter_item_delete_select_iv);
            resumeView = (ImageView) itemView.findViewById(R.id.being_download_adapter_item_resume_download_iv);
        }
    }
}
