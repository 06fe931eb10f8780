/*
 * Page holder for the banner library: createView makes one centre-cropped ImageView and keeps it,
 * and updateUI loads the page's URL into that view, so createView has to run first.
 */
package com.tortavo.classcommonlib.ui.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.tortavo.classcommonlib.utils.image.ImageUtils;

/**
 * Banner page showing the image at a URL.
 */
public class ImageHolder implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, String data) {
        ImageUtils.loadImage(imageView, data);
    }
}
