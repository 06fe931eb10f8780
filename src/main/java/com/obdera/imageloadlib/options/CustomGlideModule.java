package com.obdera.imageloadlib.options;

import android.content.Context;

import com.bumptech.glide.load.b.b.l;
import com.bumptech.glide.n;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 功能：自定义Glide初始话
 */

public class CustomGlideModule extends com.bumptech.glide.d.a_2 {

    @Override
    public void a(Context context, com.bumptech.glide.g_2 builder) {
        // 设置缓存大小
        int cacheSizeBytes = 1024 * 1024 * 250; // 250mb
        // 1024 * 1024 * 250 = 262,144,000 bytes. The product is computed in int, so factors above
        // about 2047 MB would overflow.
        builder.a(new com.bumptech.glide.load.b.b.f_2(context, "imageCache", cacheSizeBytes));// 缓存目录名字

        // 根据计算器结果设置缓存
        l calculator = new l.a_2(context)
                .a(2.0F)
                .a();
        builder.a(new com.bumptech.glide.load.b.b.i_2(calculator.a()));
    }

    @Override
    public void a(Context context, com.bumptech.glide.f_2 glide, n registry) {
        super.a(context, glide, registry);
        // The client is built with ImageInterceptor and handed to the registry for InputStream
        // loads, so those requests pass through the interceptor.
        OkHttpClient okHttpClient = new OkHttpClient
                .Builder()
                .addInterceptor(new ImageInterceptor())
                .build();
        registry.c(com.bumptech.glide.load.c.g_2.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.c_2.a_2(okHttpClient));
    }

    @Override
    public boolean c() {
        return false;
    }
}
