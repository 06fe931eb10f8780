/*
 * Gives callers of the library one place to reach Glide's singleton, its cache directories and its
 * request managers. The with methods cast the returned RequestManager to GlideRequests, the
 * subclass Glide's annotation processor generates when an AppGlideModule such as CustomGlideModule
 * is compiled in; that generated setup has to be present for the cast to hold.
 */
package com.obdera.imageloadlib.options;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

/**
 * Static-only entry point; the private constructor keeps it from being instantiated. Each method
 * passes its arguments unchanged to com.bumptech.glide.Glide.
 */
public final class ImageLoaders {

    private ImageLoaders() {
    }

    /**
     * Glide returns null here when the app has no cache directory available, so callers must
     * handle a null File.
     */
    public static File getPhotoCacheDir(Context context) {
        return com.bumptech.glide.Glide.getPhotoCacheDir(context);
    }

    public static File getCacheFile(Context context, String cacheName) {
        return com.bumptech.glide.Glide.getPhotoCacheDir(context, cacheName);
    }

    public static com.bumptech.glide.Glide getGlide(Context context) {
        return com.bumptech.glide.Glide.get(context);
    }

    @Deprecated
    public static void setGlideInstance(com.bumptech.glide.Glide glide) {
        com.bumptech.glide.Glide.init(glide);
    }

    public static void initGlideWithBuilder(Context context, com.bumptech.glide.GlideBuilder builder) {
        com.bumptech.glide.Glide.init(context, builder);
    }

    public static void tearDownGlide() {
        com.bumptech.glide.Glide.tearDown();
    }

    /**
     * Requests follow the lifecycle of what is passed. A Context that is an Activity ties them to
     * that Activity, while the application Context keeps them for the life of the app.
     */
    public static GlideRequests getRequestManager(Context context) {
        return (GlideRequests) com.bumptech.glide.Glide.with(context);
    }

    public static GlideRequests withActivity(Activity activity) {
        return (GlideRequests) com.bumptech.glide.Glide.with(activity);
    }

    public static GlideRequests withFragmentActivity(FragmentActivity fragmentActivity) {
        return (GlideRequests) com.bumptech.glide.Glide.with(fragmentActivity);
    }

    public static GlideRequests withFragment(Fragment fragment) {
        return (GlideRequests) com.bumptech.glide.Glide.with(fragment);
    }

    @Deprecated
    public static GlideRequests withAppFragment(android.app.Fragment fragment) {
        return (GlideRequests) com.bumptech.glide.Glide.with(fragment);
    }

    /**
     * Glide looks for the Fragment or Activity hosting the view and uses its lifecycle for the
     * returned requests.
     */
    public static GlideRequests withView(View view) {
        return (GlideRequests) com.bumptech.glide.Glide.with(view);
    }

}
