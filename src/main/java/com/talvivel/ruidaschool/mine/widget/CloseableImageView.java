/*
 * A tappable picture slot with a delete badge, built by inflating a layout into this
 * RelativeLayout, where the picture view starts as the upload button and the badge starts hidden.
 * setUploadPic switches to the uploaded state by showing the badge, setting isUpload and loading
 * the path with Glide, while resetUpload reverses the badge, flag and image. Taps on either child
 * go through onClick to the one registered listener.
 */
package com.talvivel.ruidaschool.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 功能描述：可关闭imageView
 */
public class CloseableImageView extends RelativeLayout implements View.OnClickListener {

    private ImageView ivUploadPic;
    private ImageView ivDelete;
    //点击事件
    private OnUploadPicClickListener listener;
    //图片链接
    private String url;
    //图片是否已经上传
    private boolean isUpload = false;

    public CloseableImageView(Context context) {
        super(context);
        initView(context);
    }

    public CloseableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CloseableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the returned view is this widget itself and the lookups below
        // search its inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_widget_closeable_imageview, this, true);
        ivUploadPic = (ImageView) view.findViewById(R.id.iv_upload_pic);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        ivUploadPic.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivDelete.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_upload_pic:
                if (listener != null) {
                    // The current isUpload flag is passed so the listener can tell an empty slot
                    // from a filled one on the same tap.
                    listener.onClickUploadPic(this, isUpload);
                }
                break;
            case R.id.iv_delete:
                if (listener != null) {
                    // Position is always 0 here; the widget keeps no index of its own.
                    listener.onClickDelete(0);
                }
                break;
            default:
                break;

        }
        // Runs after the switch for every clicked view, whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public ImageView getIvUploadPic() {
        return ivUploadPic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // Only stores the value; badge, image and isUpload stay as they were.
        this.url = url;
    }

    /**
     * 做成已完成上传的样子
     */
    public void setUploadPic(String path) {
        this.url = path;
        ivDelete.setVisibility(View.VISIBLE);
        isUpload = true;
        ((RequestBuilder) Glide.with(ivUploadPic).load(path).centerCrop()).into(ivUploadPic);
        // Also shows the whole widget, not just the badge.
        setVisibility(View.VISIBLE);
    }

    /**
     * 重置上传状态
     */
    public void resetUpload() {
        ivDelete.setVisibility(View.GONE);
        isUpload = false;
        // url is not cleared here, so getUrl still returns the last path after a reset.
        GlideUtil.loadImage(ivUploadPic,R.mipmap.button_shangchuan);
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setOnImageClickListener(OnUploadPicClickListener listener) {
        // A null argument is ignored, so once set, a listener cannot be removed through this
        // method.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public interface OnUploadPicClickListener {
        void onClickUploadPic(CloseableImageView imageView, boolean isUpListener);

        void onClickDelete(int position);

    }
}
