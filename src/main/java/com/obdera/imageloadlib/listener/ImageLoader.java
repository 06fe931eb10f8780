/*
 * Declares the contract a loading backend fulfils, with each load generic over the source type T
 * so one call accepts any source the backend supports. Results come back through the
 * SimpleLoadListener or TypedLoadListener passed in, and cache and request control take a Context.
 */
package com.obdera.imageloadlib.listener;

import android.content.Context;
import android.widget.ImageView;

import com.obdera.imageloadlib.options.ImageOptions;

import java.io.File;

/**
 * 图片加载功能接口
 */

public interface ImageLoader {

    <T> void loadInto(T url, ImageView imageView, ImageOptions options, SimpleLoadListener listener);

    <T> void loadWithListener(Context context, T url, TypedLoadListener listener);

    <T> void loadWithOptions(Context context, T url, ImageOptions options, TypedLoadListener listener, boolean transition);

    <T> File getCacheFile(Context context, T url);

    void clearMemory(Context context);

    void clearDiskCache(Context context);

    void resumeRequests(Context context);

    void pauseRequests(Context context);
}
