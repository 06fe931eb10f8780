/*
 * Backs a feedback picture picker holding up to four local pictures. Each picture row shows the
 * compressed image of its LocalMedia, and while fewer than four are present one extra trailing row
 * acts as the upload slot. getItemViewType marks the slot as type 1 and pictures as type 2, and
 * binding either resets or fills the CloseableImageView to match. A delete tap removes the picture
 * inside the adapter before telling the outside listener; upload taps are only forwarded.
 * removeItem runs the same removal steps for callers outside a row.
 */
package com.talvivel.ruidaschool.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.mine.widget.CloseableImageView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPicsAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so a fresh adapter shows exactly one upload slot. setMedia replaces this
     * reference, so removals after that change the caller's own list.
     */
    private List<LocalMedia> media = new ArrayList<LocalMedia>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreatePicViewHolder(parent, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CloseableImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (CloseableImageView) itemView.findViewById(R.id.closeableImg);

        }
    }

    public ViewHolder onCreatePicViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_feedback_pic_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only picture rows call media.get, because the slot row sits at position media.size() and
        // has no LocalMedia behind it.
        if (getItemViewType(position) == 1) {
            //不加载图片
            holder.imageView.resetUpload();
        } else {
            LocalMedia localMedia = media.get(position);
            // Shows the compressed file path, not the original one.
            holder.imageView.setUploadPic(localMedia.getCompressPath());
        }

        holder.imageView.setOnImageClickListener(new CloseableImageView.OnUploadPicClickListener() {
            @Override
            public void onClickDelete(int i) {
                // The holder's position is read at tap time rather than taken from the bind,
                // because earlier removals may have shifted this row.
                final int pos = holder.getAbsoluteAdapterPosition();
                // The size check keeps the upload slot, whose position equals media.size(), from
                // being removed.
                if (pos != RecyclerView.NO_POSITION && media.size() > pos) {
                    media.remove(pos);
                    notifyItemRemoved(pos);
                    if (media.size() == 3) {
                        // 4 pictures had no upload slot; it comes back at the end.
                        notifyItemInserted(media.size());
                    }
                    // Later rows rebind so their positions and view types match the shortened
                    // list.
                    notifyItemRangeChanged(pos, media.size());
                }
                // The listener is told even when nothing was removed; in that case pos is
                // NO_POSITION (-1) or an index at or past the end of the list.
                if (uploadListener != null) {
                    uploadListener.onClickDelete(pos);
                }
            }

            @Override
            public void onClickUploadPic(CloseableImageView closeableImageView, boolean isUpload) {
                if (uploadListener!=null){
                    uploadListener.onClickUploadPic(closeableImageView,isUpload);
                }
            }
        });

    }

    /**
     * Receives delete and upload taps after the adapter has done its own handling.
     */
    CloseableImageView.OnUploadPicClickListener uploadListener;

    public void setUploadPicClickListener(CloseableImageView.OnUploadPicClickListener listener) {
        uploadListener = listener;
    }

    @Override
    public int getItemCount() {
        // Worked examples: 0 pictures give 1 row (the slot alone), 3 give 4 rows, and 4 give 4
        // rows with no slot.
        return media.size() < 4 ? media.size() + 1 : media.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isUploadSlot(position) ? 1 : 2;
    }

    /**
     * With four or more pictures no position reaches media.size(), so no row is treated as the
     * slot.
     */
    private boolean isUploadSlot(int position) {
        return position == media.size(); //如果一张都没有，那么直接返回true
    }

    /**
     * Uses the same notify sequence as the delete callback but does not call uploadListener. Any
     * exception is printed and not rethrown.
     */
    public void removeItem(int position) {
        try {
            if (position != RecyclerView.NO_POSITION && media.size() > position) {
                media.remove(position);
                notifyItemRemoved(position);
                if (media.size() == 3) {
                    notifyItemInserted(media.size());
                }
                notifyItemRangeChanged(position, media.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored by reference, and all rows are rebound, including whether the slot appears.
     */
    public void setMedia(List<LocalMedia> media) {
        this.media = media;
        notifyDataSetChanged();
    }

}
