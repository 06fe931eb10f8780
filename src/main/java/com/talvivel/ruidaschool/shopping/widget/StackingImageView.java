/*
 * Stacks two full-size ImageViews in one RelativeLayout to show either a single picture or a
 * picture with a second image layered over it. Each of the three load methods chooses between
 * plain and rounded loading through GlideUtil and sets the second image's visibility, so the last
 * call decides which state is shown.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;

/**
 * @des 图片叠加效果
 */
public class StackingImageView extends RelativeLayout {
    /**
     * Field initializers run after the superclass constructor returns, so getContext() already
     * holds the context here.
     */
    private ImageView frontImage = new ImageView(getContext());
    private ImageView backImage = new ImageView(getContext());

    public StackingImageView(Context context) {
        super(context);

        // Both children fill the parent. backImage is added second, so it is drawn over
        // frontImage.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        removeAllViews();
        addView(frontImage, layoutParams);
        addView(backImage, layoutParams);
    }

    public StackingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        removeAllViews();
        addView(frontImage, layoutParams);
        addView(backImage, layoutParams);
    }

    public StackingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        removeAllViews();
        addView(frontImage, layoutParams);
        addView(backImage, layoutParams);
    }

    /**
     * 单张图片布局
     *
     * @param roundCorner 圆角大小，0为不圆角
     */
    public void loadSingleImage(String imgUrl, int roundCorner) {
        // A roundCorner of 0 picks the unrounded loader. Any other value is taken as dp and
        // converted to pixels with dp2px.
        if (roundCorner == 0) {
            GlideUtil.loadImage(getContext(), frontImage, imgUrl, R.drawable.common_radius_8dp_f8f8f8_shape);
        } else {
            GlideUtil.loadRoundedImage(frontImage, imgUrl, R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(getContext(), roundCorner));
        }
        // Hiding backImage stops an image from an earlier stacked or overlay load from covering
        // the single picture.
        backImage.setVisibility(GONE);
    }

    /**
     * 两张图片叠加效果
     *
     * @param roundCorner 圆角大小，0为不圆角
     */
    public void loadStackedImages(String frontUrl, String backUrl, int roundCorner) {
        if (roundCorner == 0) {
            GlideUtil.loadImage(getContext(), frontImage, frontUrl, R.drawable.common_radius_8dp_f8f8f8_shape);
            GlideUtil.loadImage(getContext(), backImage, backUrl, R.drawable.common_radius_8dp_f8f8f8_shape);
        } else {
            GlideUtil.loadRoundedImage(frontImage, frontUrl, R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(getContext(), roundCorner));
            GlideUtil.loadRoundedImage(backImage, backUrl, R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(getContext(), roundCorner));
        }
        // Shown again because an earlier loadSingleImage may have hidden it.
        backImage.setVisibility(VISIBLE);
    }

    /**
     * 加载一个网络图片,一个本地图片
     */
    public void loadImageWithPlaceholder(String imgUrl, @DrawableRes int iconId, int roundCorner) {
        if (roundCorner == 0) {
            GlideUtil.loadImage(getContext(), frontImage, imgUrl, R.drawable.sy_img_gg);
        } else {
            GlideUtil.loadRoundedImage(frontImage, imgUrl, R.drawable.sy_img_gg, CommonUtil.dp2px(getContext(), roundCorner));
        }
        // The local drawable goes into backImage, which is drawn on top, so it overlays the
        // network picture in frontImage.
        GlideUtil.loadResourceImage(backImage, iconId);
        backImage.setVisibility(VISIBLE);
    }
}
