package com.obdera.imageloadlib.options;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.l;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.resource.a.n;

/**
 * Every inherited builder is overridden to forward to a named method that returns ImageOptions, so
 * chains started here keep the subclass type. The named methods do the work by calling super.
 */
public final class ImageOptions extends com.bumptech.glide.f.h_2 implements Cloneable {

    /**
     * Each cached instance is created on first request by its static method. After that, every
     * caller gets the same object, and none of these fields is ever reset.
     */
    private static ImageOptions cachedCenterCrop;
    private static ImageOptions cachedFitCenter;
    private static ImageOptions cachedCircleCrop;
    private static ImageOptions cachedDontAnimate;
    private static ImageOptions cachedNoTransform;
    private static ImageOptions cachedOnlyFromCache;

    // 以下重写方法均转发到返回 ImageOptions 的对应方法

    @Override
    public com.bumptech.glide.f.a_2 a(int resourceId) {
        // The named targets call super explicitly. If one called the unqualified base method
        // instead, dispatch would land back on this override and recurse until the stack
        // overflows.
        return placeholderResourceInstance(resourceId);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(long frameTimeMicros) {
        return frameTimeInstance(frameTimeMicros);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(Resources.Theme theme) {
        return themeInstance(theme);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(Bitmap.CompressFormat format) {
        return encodeFormatInstance(format);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(l priority) {
        return priorityInstance(priority);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.b.j_2 diskCacheStrategy) {
        return diskCacheStrategyInstance(diskCacheStrategy);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.b_2 decodeOption) {
        return decodeOptionInstance(decodeOption);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.g_2 transformation) {
        return transformationInstance(transformation);
    }

    /**
     * The raw option type and Object value are not checked against each other at compile time. The
     * generic withOption and withOptionInstance tie the value type to the option.
     */
    @Override
    public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.i_2 option, Object value) {
        return withOptionInstance(option, value);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(m transformation) {
        return withBitmapTransformInstance(transformation);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(n transformation) {
        return resourceTransformInstance(transformation);
    }

    /**
     * A raw Class is passed on unchecked to resourceClassInstance.
     */
    @Override
    public com.bumptech.glide.f.a_2 a(Class resourceClass) {
        return resourceClassInstance(resourceClass);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(Class resourceClass, m transformation) {
        return withTransformationForClass(resourceClass, transformation);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(boolean isSkipMemoryCache) {
        return skipMemoryCacheInstance(isSkipMemoryCache);
    }

    /**
     * The raw varargs array is passed on as m<Bitmap>[] through an unchecked conversion.
     * Transformations for another resource type are not caught by the compiler.
     */
    @Override
    public com.bumptech.glide.f.a_2 a(m... transformations) {
        return withTransformations(transformations);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(float sizeMultiplier) {
        return sizeMultiplierInstance(sizeMultiplier);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(int resourceId) {
        return errorResourceInstance(resourceId);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(com.bumptech.glide.f.a_2 requestOptions) {
        return withRequestOptions(requestOptions);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(m transformation) {
        return withTransformInstance(transformation);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(Class resourceClass, m transformation) {
        return withTransformForClass(resourceClass, transformation);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(boolean isDontAnimate) {
        return dontAnimateInstance(isDontAnimate);
    }

    @Override
    @Deprecated
    public com.bumptech.glide.f.a_2 b(m... transformations) {
        return legacyTransformations(transformations);
    }

    @Override
    public com.bumptech.glide.f.a_2 c(int resourceId) {
        return fallbackResourceInstance(resourceId);
    }

    @Override
    public com.bumptech.glide.f.a_2 c(Drawable drawable) {
        return placeholderInstance(drawable);
    }

    @Override
    public com.bumptech.glide.f.a_2 c(boolean isOnlyRetrieve) {
        return onlyRetrieveInstance(isOnlyRetrieve);
    }

    /**
     * It declares CloneNotSupportedException only to match the signature; the body throws no
     * checked exception. clone() and e() both go through cloneOptions, so the two copy paths
     * always agree.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneOptions();
    }

    @Override
    public com.bumptech.glide.f.a_2 d(int timeoutMillis) {
        return timeoutInstance(timeoutMillis);
    }

    @Override
    public com.bumptech.glide.f.a_2 d(Drawable drawable) {
        return errorInstance(drawable);
    }

    @Override
    public com.bumptech.glide.f.a_2 d(boolean isAnimate) {
        return animateInstance(isAnimate);
    }

    /**
     * Same copy path as clone().
     */
    @Override
    public com.bumptech.glide.f.a_2 e() {
        return cloneOptions();
    }

    @Override
    public com.bumptech.glide.f.a_2 e(int value) {
        return fallbackTimeoutInstance(value);
    }

    @Override
    public com.bumptech.glide.f.a_2 e(int width, int height) {
        return overrideSizeInstance(width, height);
    }

    @Override
    public com.bumptech.glide.f.a_2 e(Drawable drawable) {
        return fallbackInstance(drawable);
    }

    @Override
    public com.bumptech.glide.f.a_2 f(int value) {
        return centerInsideInstance(value);
    }

    @Override
    public com.bumptech.glide.f.a_2 i() {
        return defaultInstance();
    }

    @Override
    public com.bumptech.glide.f.a_2 j() {
        return optionalDontTransform();
    }

    @Override
    public com.bumptech.glide.f.a_2 k() {
        return dontTransform();
    }

    @Override
    public com.bumptech.glide.f.a_2 l() {
        return optionalCenterCrop();
    }

    @Override
    public com.bumptech.glide.f.a_2 m() {
        return centerCrop();
    }

    @Override
    public com.bumptech.glide.f.a_2 n() {
        return optionalFitCenter();
    }

    @Override
    public com.bumptech.glide.f.a_2 o() {
        return fitCenter();
    }

    @Override
    public com.bumptech.glide.f.a_2 p() {
        return optionalCircleCrop();
    }

    @Override
    public com.bumptech.glide.f.a_2 q() {
        return circleCrop();
    }

    @Override
    public com.bumptech.glide.f.a_2 r() {
        return onlyRetrieveFromCacheInstance();
    }

    @Override
    public com.bumptech.glide.f.a_2 s() {
        return skipMemoryCache();
    }

    @Override
    public com.bumptech.glide.f.a_2 t() {
        return autoCloneMemory();
    }

    @Override
    public com.bumptech.glide.f.a_2 u() {
        return autoClone();
    }

    /**
     * Each non-cached factory starts from a new ImageOptions, so its result shares no state with
     * other factory results or with the cached instances.
     */
    public static ImageOptions sizeMultiplier(float sizeMultiplier) {
        return new ImageOptions().sizeMultiplierInstance(sizeMultiplier);
    }

    public static ImageOptions diskCacheStrategy(com.bumptech.glide.load.b.j_2 strategy) {
        return new ImageOptions().diskCacheStrategyInstance(strategy);
    }

    public static ImageOptions priority(l priority) {
        return new ImageOptions().priorityInstance(priority);
    }

    public static ImageOptions placeholder(Drawable drawable) {
        return new ImageOptions().placeholderInstance(drawable);
    }

    public static ImageOptions placeholderResource(int resourceId) {
        return new ImageOptions().placeholderResourceInstance(resourceId);
    }

    public static ImageOptions error(Drawable drawable) {
        return new ImageOptions().fallbackInstance(drawable);
    }

    public static ImageOptions errorResource(int resourceId) {
        return new ImageOptions().fallbackResourceInstance(resourceId);
    }

    public static ImageOptions withDontAnimate(boolean isDontAnimate) {
        return new ImageOptions().animateInstance(isDontAnimate);
    }

    public static ImageOptions withOverrideSize(int width, int height) {
        return new ImageOptions().overrideSizeInstance(width, height);
    }

    public static ImageOptions timeout(int value) {
        return new ImageOptions().timeoutInstance(value);
    }

    public static ImageOptions transformation(com.bumptech.glide.load.g_2 transformation) {
        return new ImageOptions().transformationInstance(transformation);
    }

    /**
     * The first call builds the instance and stores it; every later call returns that same object.
     * autoClone is applied last, after the option it carries.
     */
    public static ImageOptions centerCropOptions() {
        if (cachedCenterCrop == null) {
            cachedCenterCrop = new ImageOptions()
                    .centerCrop()
                    .autoClone();
        }
        return cachedCenterCrop;
    }

    public static ImageOptions fitCenterOptions() {
        if (cachedFitCenter == null) {
            cachedFitCenter = new ImageOptions()
                    .fitCenter()
                    .autoClone();
        }

        return cachedFitCenter;
    }

    public static ImageOptions circleCropOptions() {
        if (cachedCircleCrop == null) {
            cachedCircleCrop = new ImageOptions()
                    .dontTransform()
                    .autoClone();
        }

        return cachedCircleCrop;
    }

    public static ImageOptions dontAnimateOptions() {
        if (cachedDontAnimate == null) {
            cachedDontAnimate = new ImageOptions()
                    .circleCrop()
                    .autoClone();
        }

        return cachedDontAnimate;
    }

    public static ImageOptions withBitmapTransform(m<Bitmap> transformation) {
        return new ImageOptions().withBitmapTransformInstance(transformation);
    }

    public static ImageOptions noTransformOptions() {
        if (cachedNoTransform == null) {
            cachedNoTransform = new ImageOptions()
                    .onlyRetrieveFromCacheInstance()
                    .autoClone();
        }

        return cachedNoTransform;

    }

    /**
     * T ties the value to the option's type parameter, so a mismatched value fails to compile
     * here, unlike through the raw override.
     */
    public static <T> ImageOptions withOption(com.bumptech.glide.load.i_2<T> option, T value) {
        return new ImageOptions().withOptionInstance(option, value);
    }

    public static ImageOptions withResourceClass(Class<?> resourceClass) {
        return new ImageOptions().resourceClassInstance(resourceClass);
    }

    public static ImageOptions withDecodeOption(com.bumptech.glide.load.b_2 decodeOption) {
        return new ImageOptions().decodeOptionInstance(decodeOption);
    }

    public static ImageOptions withFrameTime(long frameTimeMicros) {
        return new ImageOptions().frameTimeInstance(frameTimeMicros);
    }

    public static ImageOptions withResourceTransform(n transformation) {
        return new ImageOptions().resourceTransformInstance(transformation);
    }

    public static ImageOptions withOnlyRetrieveFromCache(int onlyRetrieveFromCache) {
        return new ImageOptions().centerInsideInstance(onlyRetrieveFromCache);
    }

    public static ImageOptions withCenterInside(int centerInside) {
        return new ImageOptions().fallbackTimeoutInstance(centerInside);
    }

    public static ImageOptions withEncodeFormat(Bitmap.CompressFormat format) {
        return new ImageOptions().encodeFormatInstance(format);
    }

    public static ImageOptions onlyRetrieveFromCacheOptions() {
        if (null == cachedOnlyFromCache) {
            cachedOnlyFromCache = new ImageOptions()
                    .skipMemoryCache()
                    .autoClone();
        }
        return cachedOnlyFromCache;
    }

    /**
     * Every *Instance method casts the base result to ImageOptions. This holds only while the base
     * returns this object or a copy of its runtime class; otherwise the cast throws
     * ClassCastException.
     */
    public ImageOptions sizeMultiplierInstance(float sizeMultiplier) {
        return (ImageOptions) super.b(sizeMultiplier);
    }

    public ImageOptions skipMemoryCacheInstance(boolean isSkipMemoryCache) {
        return (ImageOptions) super.a(isSkipMemoryCache);
    }

    public ImageOptions dontAnimateInstance(boolean isDontAnimate) {
        return (ImageOptions) super.b(isDontAnimate);
    }

    public ImageOptions onlyRetrieveInstance(boolean isOnlyRetrieve) {
        return (ImageOptions) super.c(isOnlyRetrieve);
    }

    public ImageOptions diskCacheStrategyInstance(com.bumptech.glide.load.b.j_2 diskCacheStrategy) {
        return (ImageOptions) super.a(diskCacheStrategy);
    }

    public ImageOptions priorityInstance(l priority) {
        return (ImageOptions) super.a(priority);
    }

    public ImageOptions placeholderInstance(Drawable drawable) {
        return (ImageOptions) super.c(drawable);
    }

    public ImageOptions placeholderResourceInstance(int resourceId) {
        return (ImageOptions) super.a(resourceId);
    }

    public ImageOptions errorInstance(Drawable drawable) {
        return (ImageOptions) super.d(drawable);
    }

    public ImageOptions errorResourceInstance(int resourceId) {
        return (ImageOptions) super.b(resourceId);
    }

    public ImageOptions fallbackInstance(Drawable drawable) {
        return (ImageOptions) super.e(drawable);
    }

    public ImageOptions fallbackResourceInstance(int resourceId) {
        return (ImageOptions) super.c(resourceId);
    }

    public ImageOptions themeInstance(Resources.Theme theme) {
        return (ImageOptions) super.a(theme);
    }

    public ImageOptions animateInstance(boolean isAnimate) {
        return (ImageOptions) super.d(isAnimate);
    }

    public ImageOptions overrideSizeInstance(int width, int height) {
        return (ImageOptions) super.e(width, height);
    }

    public ImageOptions timeoutInstance(int timeoutMillis) {
        return (ImageOptions) super.d(timeoutMillis);
    }

    public ImageOptions transformationInstance(com.bumptech.glide.load.g_2 transformation) {
        return (ImageOptions) super.a(transformation);
    }

    /**
     * This is the single copy point, used by both clone() and e().
     */
    public ImageOptions cloneOptions() {
        return (ImageOptions) super.e();
    }

    public <Y> ImageOptions withOptionInstance(com.bumptech.glide.load.i_2<Y> option, Y value) {
        return (ImageOptions) super.a(option, value);
    }

    public ImageOptions resourceClassInstance(Class<?> resourceClass) {
        return (ImageOptions) super.a(resourceClass);
    }

    public ImageOptions encodeFormatInstance(Bitmap.CompressFormat format) {
        return (ImageOptions) super.a(format);
    }

    public ImageOptions fallbackTimeoutInstance(int value) {
        return (ImageOptions) super.e(value);
    }

    public ImageOptions frameTimeInstance(long frameTimeMicros) {
        return (ImageOptions) super.a(frameTimeMicros);
    }

    public ImageOptions decodeOptionInstance(com.bumptech.glide.load.b_2 decodeOption) {
        return (ImageOptions) super.a(decodeOption);
    }

    public ImageOptions defaultInstance() {
        return (ImageOptions) super.i();
    }

    public ImageOptions resourceTransformInstance(n transformation) {
        return (ImageOptions) super.a(transformation);
    }

    public ImageOptions centerInsideInstance(int centerInside) {
        return (ImageOptions) super.f(centerInside);
    }

    public ImageOptions optionalDontTransform() {
        return (ImageOptions) super.j();
    }

    public ImageOptions dontTransform() {
        return (ImageOptions) super.k();
    }

    public ImageOptions optionalCenterCrop() {
        return (ImageOptions) super.l();
    }

    public ImageOptions centerCrop() {
        return (ImageOptions) super.m();
    }

    public ImageOptions optionalFitCenter() {
        return (ImageOptions) super.n();
    }

    public ImageOptions fitCenter() {
        return (ImageOptions) super.o();
    }

    public ImageOptions optionalCircleCrop() {
        return (ImageOptions) super.p();
    }

    public ImageOptions circleCrop() {
        return (ImageOptions) super.q();
    }

    public ImageOptions withBitmapTransformInstance(m<Bitmap> transformation) {
        return (ImageOptions) super.a(transformation);
    }

    @SafeVarargs
    public final ImageOptions withTransformations(m<Bitmap>... transformations) {
        return (ImageOptions) super.a(transformations);
    }

    /**
     * Reached through the deprecated override b(m...), so it stays as long as that override does.
     */
    @Deprecated
    @SafeVarargs
    public final ImageOptions legacyTransformations(m<Bitmap>... transformations) {
        return (ImageOptions) super.b(transformations);
    }

    public ImageOptions withTransformInstance(m<Bitmap> transformation) {
        return (ImageOptions) super.b(transformation);
    }

    public <Y> ImageOptions withTransformationForClass(Class<Y> resourceClass, m<Y> transformation) {
        return (ImageOptions) super.a(resourceClass, transformation);
    }

    public <Y> ImageOptions withTransformForClass(Class<Y> resourceClass, m<Y> transformation) {
        return (ImageOptions) super.b(resourceClass, transformation);
    }

    public ImageOptions onlyRetrieveFromCacheInstance() {
        return (ImageOptions) super.r();
    }

    public ImageOptions skipMemoryCache() {
        return (ImageOptions) super.s();
    }

    public ImageOptions withRequestOptions(com.bumptech.glide.f.a_2<?> requestOptions) {
        return (ImageOptions) super.b(requestOptions);
    }

    public ImageOptions autoCloneMemory() {
        return (ImageOptions) super.t();
    }

    /**
     * The cached instances in the static methods above call this as the last step before they are
     * stored.
     */
    public ImageOptions autoClone() {
        return (ImageOptions) super.u();
    }
}
