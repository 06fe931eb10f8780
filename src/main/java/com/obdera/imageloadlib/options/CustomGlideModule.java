/*
 * Configures the app-wide Glide instance. applyOptions sizes the disk and memory caches, and
 * registerComponents routes GlideUrl network loads through an OkHttp client with ImageInterceptor
 * added. Manifest parsing is turned off, so GlideModules declared in the manifest are not loaded.
 */
package com.obdera.imageloadlib.options;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 功能：自定义Glide初始话
 */

@GlideModule
public class CustomGlideModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        // 设置缓存大小
        int cacheSizeBytes = 1024 * 1024 * 250; // 250mb
        // Caps the cache at 1024*1024*250 = 262,144,000 bytes in a folder named imageCache under
        // the app's external cache directory.
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory(context, "imageCache", cacheSizeBytes));// 缓存目录名字

        // 根据计算器结果设置缓存
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2.0F)
                .build();
        // The memory cache is sized to hold about two screen-sized bitmaps, as computed by
        // MemorySizeCalculator for this device.
        builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(calculator.getMemoryCacheSize()));
    }

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        OkHttpClient okHttpClient = new OkHttpClient
                .Builder()
                .addInterceptor(new ImageInterceptor())
                .build();
        // replace drops any other loader for the GlideUrl to InputStream pair, so every image
        // fetched by URL goes through this OkHttp client and its interceptor.
        registry.replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(okHttpClient));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
