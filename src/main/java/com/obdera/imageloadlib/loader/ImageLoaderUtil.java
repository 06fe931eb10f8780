package com.obdera.imageloadlib.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdera.imageloadlib.options.ImageOptions;

public class ImageLoaderUtil {

    /**
     * Loads the image at uri (http(s):// or file://) into the view with the given options.
     */
    public static void display(String uri, ImageView imageView, ImageOptions options) {
        Glide.with(imageView).load(uri).apply(options).into(imageView);
    }
}
