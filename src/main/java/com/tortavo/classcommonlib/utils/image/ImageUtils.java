/*
 * Loads an image from a URL string or a drawable resource id into an ImageView with Glide, using
 * the view's own context.
 */
package com.tortavo.classcommonlib.utils.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtils {

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void loadImage(ImageView imageView, int resId) {
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }
}
