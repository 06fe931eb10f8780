/*
 * Shows downloaded videos as rows and routes taps either to a listener or straight into playback.
 * The list is handed in through setDownloadInfos and read by position when each row is bound.
 * bindItem fills the row, picks which select image shows, and attaches three click handlers. Taps
 * on the two select images go to the DownloadItemListener as the row's current adapter position. A
 * tap on the row itself opens a player chosen by the item's video type.
 */
package com.talvivel.ruidaschool.download.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.download.listener.DownloadItemListener;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.pipmanager.FloatPlayerManager;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.talvivel.ruidaschool.study.helper.PlaybackLauncher;

import java.util.List;

/**
 * @desc : 已下载列表
 */
public class MyDownloadRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied. It is null until setDownloadInfos, and getItemCount reports
     * that as zero rows.
     */
    private List<VideoDownloadInfo> downloadInfos;
    /**
     * Optional; while it is null, taps on either select image are ignored.
     */
    private DownloadItemListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a MyDownloadViewHolder,
        // whatever the view type.
        bindItem((MyDownloadViewHolder) holder, position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public MyDownloadViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself. The parent is still
        // passed so the root's layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_download_complete_item_layout, parent, false);
        MyDownloadViewHolder holder = new MyDownloadViewHolder(view);
        return holder;
    }

    public void bindItem(@NonNull MyDownloadViewHolder holder, int position) {
        VideoDownloadInfo info = downloadInfos.get(position);
        // A null entry returns early, so the recycled row keeps whatever it showed before,
        // including its old click handlers.
        if (info == null) {
            return;
        }

        GlideUtil.loadRoundedImage(holder.picImage, info.getIconPath(), R.mipmap.study_kanke_jiaojuan_small, 8);
        holder.courseNameText.setText(info.getChapterName());
        holder.videoNameText.setText(info.getVideoName());
        holder.videoSizeText.setText(info.getDownloadFileSize());

        // Exactly one of the two select images is visible: isShow true shows the big one, false
        // shows the small one.
        if (info.isShow()) {
            holder.selectSmallImage.setVisibility(View.GONE);
            holder.selectBigImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectSmallImage.setVisibility(View.VISIBLE);
            holder.selectBigImage.setVisibility(View.GONE);
        }
        // The big image's selected state follows isSelect even while it is hidden, so it is
        // already right when it is shown.
        holder.selectBigImage.setSelected(info.isSelect());

        //右侧小选择按钮
        holder.selectSmallImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // right after items move. RecyclerView gives NO_POSITION (-1) if the row is no
                    // longer bound.
                    listener.onSmallButtonClick(holder.getBindingAdapterPosition());
                }
            }
        });
        //右侧大选择按钮
        holder.selectBigImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBigButtonClick(holder.getBindingAdapterPosition());
                }
            }
        });

        //跳转播放界面
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewa) {
                // The float player is told of the cware for every item, even when videoType is neither 1 nor 2
                // and nothing opens.
                FloatPlayerManager.getInstance().onCwareChanged(info.getCwareId());
                // Type 1 stores the cware id, name, type and icon in PlayerGlobalParames before
                // launching the video player by video id. Type 2 opens cached playback from the
                // live task id and the local download path.
                switch (info.getVideoType()) {
                    case 1:
                        PlayerGlobalParames.getInstance().setPlayerMustData(info.getCwareId(), info.getCwareName(), info.getVideoType(), info.getIconPath());
                        PlayerUtils2.startVideoPlayer(holder.itemView.getContext(), info.getVideoId(), 2);
                        break;
                    case 2:
                        PlaybackLauncher.startCachePlayback(holder.itemView.getContext(), info.getLiveTaskId(), info.getDownLoadPath(), false);
                        break;
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return downloadInfos == null ? 0 : downloadInfos.size();
    }

    public void setDownloadInfos(List<VideoDownloadInfo> downloadInfos) {
        this.downloadInfos = downloadInfos;
        // The whole list is redrawn, since no changed range is known.
        notifyDataSetChanged();
    }

    public void setItemListener(DownloadItemListener listener) {
        this.listener = listener;
    }

    /**
     * Non-static, so each holder is tied to this adapter. Its views are looked up once here and
     * reused on every rebind.
     */
    public class MyDownloadViewHolder extends RecyclerView.ViewHolder {

        private ImageView picImage;
        private TextView courseNameText;
        private TextView videoNameText;
        private TextView videoSizeText;
        private ImageView selectSmallImage, selectBigImage;

        public MyDownloadViewHolder(@NonNull View view) {
            super(view);
            picImage = view.findViewById(R.id.my_download_complete_item_pic_iv);
            selectSmallImage = view.findViewById(R.id.my_download_complete_item_right_select_small_iv);
            selectBigImage = view.findViewById(R.id.my_download_complete_item_right_select_big_iv);
            courseNameText = view.findViewById(R.id.my_download_complete_item_course_name_tv);
            videoNameText = view.findViewById(R.id.my_download_complete_item_video_name_tv);
            videoSizeText = view.findViewById(R.id.my_download_complete_item_video_size_tv);
        }
    }
}
