package com.obdera.imageloadlib;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Pauses and resumes the image loads of a context (e.g. while a list scrolls fast).
 */
public class ImageLoadManager {

    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
