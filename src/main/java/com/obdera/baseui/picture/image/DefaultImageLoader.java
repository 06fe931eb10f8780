/*
 * Wraps ImageLoaderUtil with options built once from a nonzero default image resource, and turns
 * local paths into file URIs before display.
 */
package com.obdera.baseui.picture.image;

import android.widget.ImageView;

import com.obdera.imageloadlib.loader.ImageLoaderUtil;
import com.obdera.imageloadlib.options.ImageOptions;

public class DefaultImageLoader {
    ImageOptions options;

    public DefaultImageLoader(int defDrawableResId) {
        if (defDrawableResId == 0) {
            throw new NullPointerException("MImageLoader默认加载图初始化失败，请传入默认图片地址");
        } else {
            options = new ImageOptions.Builder().setDefaultImage(defDrawableResId).build();
        }


    }

    public void load(boolean isLocal, String path, ImageView imageView) {
        String uri = isLocal ? "file://" + path : path;
        ImageLoaderUtil.display(uri, imageView, options);
    }

}
