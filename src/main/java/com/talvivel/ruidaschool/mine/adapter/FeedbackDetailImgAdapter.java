/*
 * Shows a list of remote images from their URLs, loading each into its ImageView with Glide and a
 * center crop. setImageUrls swaps the list and redraws all rows. A tap on an image passes its
 * position and the ImageView itself to the optional OnImageClickListener. The typed create and
 * bind methods do the work behind the RecyclerView overrides.
 */
package com.talvivel.ruidaschool.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talvivel.ruidaschool.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class FeedbackDetailImgAdapter extends RecyclerView.Adapter {

    private List<String> imageUrls;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateImageViewHolder(parent, viewType);
    }

    /**
     * Gives both the position and the tapped ImageView, so the receiver can use the view directly.
     */
    public interface OnImageClickListener {
        void onImageClick(int pos, ImageView imageView);
    }

    private OnImageClickListener imageClickListener;

    public void setOnImageClickListener(OnImageClickListener listener) {
        imageClickListener = listener;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
        }
    }

    public ImageViewHolder onCreateImageViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the item's root in the XML are
        // not applied and RecyclerView supplies its own default layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_feedback_detail_img_item, null);
        ImageViewHolder imageViewHolder = new ImageViewHolder(view);
        return imageViewHolder;
    }

    public void onBindViewHolder(ImageViewHolder holder, int position) {
        String url = imageUrls.get(position);
        ((RequestBuilder) Glide.with(holder.imageView).load(url).centerCrop()).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    imageClickListener.onImageClick(position, holder.imageView);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    @Override
    public int getItemCount() {
        // No URL list yet means zero rows, so imageUrls.get is never called while it is null.
        return imageUrls == null ? 0 : imageUrls.size();
    }
}
