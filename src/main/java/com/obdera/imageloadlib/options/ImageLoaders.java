package com.obdera.imageloadlib.options;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

/**
 * Static-only entry point; the private constructor keeps it from being instantiated. Each method
 * passes its arguments unchanged to com.bumptech.glide.f_2.
 */
public final class ImageLoaders {

    private ImageLoaders() {
    }

    public static File getPhotoCacheDir(Context context) {
        return com.bumptech.glide.f_2.a(context);
    }

    public static File getCacheFile(Context context, String cacheName) {
        return com.bumptech.glide.f_2.a(context, cacheName);
    }

    /**
     * Returns the result without a cast, unlike the GlideRequests accessors below.
     */
    public static com.bumptech.glide.f_2 getGlide(Context context) {
        return com.bumptech.glide.f_2.b(context);
    }

    @Deprecated
    public static void setGlideInstance(com.bumptech.glide.f_2 glide) {
        com.bumptech.glide.f_2.a(glide);
    }

    public static void initGlideWithBuilder(Context context, com.bumptech.glide.g_2 builder) {
        com.bumptech.glide.f_2.a(context, builder);
    }

    public static void tearDownGlide() {
        com.bumptech.glide.f_2.a();
    }

    /**
     * The cast throws ClassCastException if the returned object is not a GlideRequests. The with*
     * methods below make the same cast.
     */
    public static GlideRequests getRequestManager(Context context) {
        return (GlideRequests) com.bumptech.glide.f_2.c(context);
    }

    public static GlideRequests withActivity(Activity activity) {
        return (GlideRequests) com.bumptech.glide.f_2.a(activity);
    }

    public static GlideRequests withFragmentActivity(FragmentActivity fragmentActivity) {
        return (GlideRequests) com.bumptech.glide.f_2.a(fragmentActivity);
    }

    public static GlideRequests withFragment(Fragment fragment) {
        return (GlideRequests) com.bumptech.glide.f_2.a(fragment);
    }

    /**
     * Takes the platform android.app.Fragment, not the androidx Fragment used by withFragment. The
     * call resolves to a different overload by argument type.
     */
    @Deprecated
    public static GlideRequests withAppFragment(android.app.Fragment fragment) {
        return (GlideRequests) com.bumptech.glide.f_2.a(fragment);
    }

    public static GlideRequests withView(View view) {
        return (GlideRequests) com.bumptech.glide.f_2.a(view);
    }

}
