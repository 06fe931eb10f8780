/*
 * Extends Glide's RequestOptions so that every option call keeps returning an ImageOptions rather
 * than the base type. Each override reaches the base method of the same name through a public
 * helper that calls super and casts the result. The static factories start from a fresh
 * ImageOptions and apply a single helper. A few factories keep a lazily built, auto-cloning
 * instance in a static field, so repeated calls share one object and changing it yields a copy.
 * The nested Builder turns one drawable resource into both the placeholder and the error image.
 */
package com.obdera.imageloadlib.options;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class ImageOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    /**
     * Each cached field stays null until its factory is first called and then holds the one
     * instance returned on every later call. Auto-clone means that changing the shared instance
     * hands back a copy instead.
     */
    private static ImageOptions cachedCenterCrop;
    private static ImageOptions cachedFitCenter;
    private static ImageOptions cachedCircleCrop;
    private static ImageOptions cachedDontAnimate;
    private static ImageOptions cachedNoTransform;
    private static ImageOptions cachedOnlyFromCache;

    // 以下重写方法均转发到返回 ImageOptions 的对应方法

    @Override
    public com.bumptech.glide.request.RequestOptions placeholder(int resourceId) {
        // Calls the helper rather than this.placeholder because the helper goes to
        // super.placeholder; calling the override itself would recurse without end.
        return placeholderResourceInstance(resourceId);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions frame(long frameTimeMicros) {
        return frameTimeInstance(frameTimeMicros);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions theme(Resources.Theme theme) {
        return themeInstance(theme);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions encodeFormat(Bitmap.CompressFormat format) {
        return encodeFormatInstance(format);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions priority(Priority priority) {
        return priorityInstance(priority);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return diskCacheStrategyInstance(diskCacheStrategy);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions format(com.bumptech.glide.load.DecodeFormat decodeOption) {
        return decodeOptionInstance(decodeOption);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions signature(com.bumptech.glide.load.Key transformation) {
        // The key passed in becomes part of Glide's cache key, so two loads of the same source
        // with different keys are cached separately.
        return transformationInstance(transformation);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions set(com.bumptech.glide.load.Option option, Object value) {
        // The raw Option and Object go to the generic helper unchecked, so through this override
        // any value is accepted for any option.
        return withOptionInstance(option, value);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions transform(Transformation transformation) {
        return withBitmapTransformInstance(transformation);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions downsample(DownsampleStrategy transformation) {
        return resourceTransformInstance(transformation);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions decode(Class resourceClass) {
        return resourceClassInstance(resourceClass);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions optionalTransform(Class resourceClass, Transformation transformation) {
        return withTransformationForClass(resourceClass, transformation);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions skipMemoryCache(boolean isSkipMemoryCache) {
        // This takes a boolean and differs from the no-argument skipMemoryCache() helper. true
        // makes the load skip the memory cache.
        return skipMemoryCacheInstance(isSkipMemoryCache);
    }

    /**
     * The raw varargs array is passed on as Transformation<Bitmap>[] through an unchecked conversion.
     * Transformations for another resource type are not caught by the compiler.
     */
    @Override
    public com.bumptech.glide.request.RequestOptions transform(Transformation... transformations) {
        return withTransformations(transformations);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions sizeMultiplier(float sizeMultiplier) {
        // Glide accepts only 0 to 1 and throws IllegalArgumentException outside that range; 0.5 on
        // a 400×400 target decodes at about 200×200.
        return sizeMultiplierInstance(sizeMultiplier);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions error(int resourceId) {
        return errorResourceInstance(resourceId);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions apply(com.bumptech.glide.request.BaseRequestOptions requestOptions) {
        // Values explicitly set on the argument are copied onto this options object and override
        // what it already had.
        return withRequestOptions(requestOptions);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions optionalTransform(Transformation transformation) {
        return withTransformInstance(transformation);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions transform(Class resourceClass, Transformation transformation) {
        return withTransformForClass(resourceClass, transformation);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions useAnimationPool(boolean isDontAnimate) {
        return dontAnimateInstance(isDontAnimate);
    }

    @Override
    @Deprecated
    public com.bumptech.glide.request.RequestOptions transforms(Transformation... transformations) {
        return legacyTransformations(transformations);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions fallback(int resourceId) {
        return fallbackResourceInstance(resourceId);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions placeholder(Drawable drawable) {
        return placeholderInstance(drawable);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions onlyRetrieveFromCache(boolean isOnlyRetrieve) {
        // With true, the load fails rather than fetching from the source when the image is in
        // neither cache.
        return onlyRetrieveInstance(isOnlyRetrieve);
    }

    /**
     * Goes through cloneOptions, the single copy point.
     */
    @Override
    public ImageOptions clone() {
        return cloneOptions();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions timeout(int timeoutMillis) {
        return timeoutInstance(timeoutMillis);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions error(Drawable drawable) {
        return errorInstance(drawable);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions useUnlimitedSourceGeneratorsPool(boolean isAnimate) {
        return animateInstance(isAnimate);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions encodeQuality(int value) {
        // The value is handed to Glide as the bitmap encode quality, which Bitmap.compress takes
        // in the range 0 to 100.
        return fallbackTimeoutInstance(value);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions override(int width, int height) {
        // Sets the decode size in pixels in place of the target view's measured size.
        return overrideSizeInstance(width, height);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions fallback(Drawable drawable) {
        return fallbackInstance(drawable);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions override(int value) {
        // super.override(int) uses the value for both width and height, so 300 gives a 300×300
        // target.
        return centerInsideInstance(value);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions disallowHardwareConfig() {
        // Reaches super.disallowHardwareConfig through defaultInstance, so bitmaps decoded with
        // these options are not placed in hardware memory.
        return defaultInstance();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions optionalCenterInside() {
        return optionalDontTransform();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions dontTransform() {
        return dontTransformInstance();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions optionalCenterCrop() {
        return optionalCenterCropInstance();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions centerCrop() {
        return centerCropInstance();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions optionalFitCenter() {
        return optionalFitCenterInstance();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions fitCenter() {
        return fitCenterInstance();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions optionalCircleCrop() {
        return optionalCircleCropInstance();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions circleCrop() {
        return circleCropInstance();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions centerInside() {
        // Reaches super.centerInside through onlyRetrieveFromCacheInstance, which scales the image
        // down to fit inside the target without cropping.
        return onlyRetrieveFromCacheInstance();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions dontAnimate() {
        // Reaches super.dontAnimate through the no-argument skipMemoryCache() helper. The
        // skipMemoryCache(boolean) override is a separate overload and goes elsewhere.
        return skipMemoryCache();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions lock() {
        // Reaches super.lock through autoCloneMemory. After that, any setter on this object throws
        // IllegalStateException unless auto-clone is also on.
        return autoCloneMemory();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions autoClone() {
        // super.autoClone also locks the object. Each later setter then returns a changed copy and
        // leaves this one as it is.
        return autoCloneInstance();
    }

    /**
     * Each factory of this kind starts from a fresh, unlocked ImageOptions, so the object it
     * returns is not shared and further calls change it in place.
     */
    public static ImageOptions withSizeMultiplier(float sizeMultiplier) {
        return new ImageOptions().sizeMultiplierInstance(sizeMultiplier);
    }

    public static ImageOptions withDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return new ImageOptions().diskCacheStrategyInstance(strategy);
    }

    public static ImageOptions withPriority(Priority priority) {
        return new ImageOptions().priorityInstance(priority);
    }

    public static ImageOptions withPlaceholder(Drawable drawable) {
        return new ImageOptions().placeholderInstance(drawable);
    }

    public static ImageOptions placeholderResource(int resourceId) {
        return new ImageOptions().placeholderResourceInstance(resourceId);
    }

    public static ImageOptions withError(Drawable drawable) {
        return new ImageOptions().errorInstance(drawable);
    }

    public static ImageOptions errorResource(int resourceId) {
        return new ImageOptions().errorResourceInstance(resourceId);
    }

    public static ImageOptions withDontAnimate(boolean isDontAnimate) {
        return new ImageOptions().dontAnimateInstance(isDontAnimate);
    }

    public static ImageOptions withOverrideSize(int width, int height) {
        return new ImageOptions().overrideSizeInstance(width, height);
    }

    public static ImageOptions withTimeout(int value) {
        return new ImageOptions().timeoutInstance(value);
    }

    public static ImageOptions transformation(com.bumptech.glide.load.Key transformation) {
        return new ImageOptions().transformationInstance(transformation);
    }

    public static ImageOptions centerCropOptions() {
        // The first call builds and stores the instance, and every later call returns that same
        // object.
        if (cachedCenterCrop == null) {
            cachedCenterCrop = new ImageOptions()
                    .centerCropInstance()
                    .autoCloneInstance();
        }
        return cachedCenterCrop;
    }

    public static ImageOptions fitCenterOptions() {
        if (cachedFitCenter == null) {
            cachedFitCenter = new ImageOptions()
                    .fitCenterInstance()
                    .autoCloneInstance();
        }

        return cachedFitCenter;
    }

    /**
     * The shared instance is built with dontTransform, which removes any transformation, and is
     * then auto-cloned.
     */
    public static ImageOptions circleCropOptions() {
        if (cachedCircleCrop == null) {
            cachedCircleCrop = new ImageOptions()
                    .dontTransformInstance()
                    .autoCloneInstance();
        }

        return cachedCircleCrop;
    }

    /**
     * The shared instance is built with circleCrop and then auto-cloned.
     */
    public static ImageOptions dontAnimateOptions() {
        if (cachedDontAnimate == null) {
            cachedDontAnimate = new ImageOptions()
                    .circleCropInstance()
                    .autoCloneInstance();
        }

        return cachedDontAnimate;
    }

    public static ImageOptions withBitmapTransform(Transformation<Bitmap> transformation) {
        return new ImageOptions().withBitmapTransformInstance(transformation);
    }

    /**
     * The shared instance is built with centerInside and then auto-cloned.
     */
    public static ImageOptions noTransformOptions() {
        if (cachedNoTransform == null) {
            cachedNoTransform = new ImageOptions()
                    .onlyRetrieveFromCacheInstance()
                    .autoCloneInstance();
        }

        return cachedNoTransform;

    }

    /**
     * Typed by T, so the value must match the option's type at compile time, unlike the raw set
     * override.
     */
    public static <T> ImageOptions withOption(com.bumptech.glide.load.Option<T> option, T value) {
        return new ImageOptions().withOptionInstance(option, value);
    }

    public static ImageOptions withResourceClass(Class<?> resourceClass) {
        return new ImageOptions().resourceClassInstance(resourceClass);
    }

    public static ImageOptions withDecodeOption(com.bumptech.glide.load.DecodeFormat decodeOption) {
        return new ImageOptions().decodeOptionInstance(decodeOption);
    }

    public static ImageOptions withFrameTime(long frameTimeMicros) {
        return new ImageOptions().frameTimeInstance(frameTimeMicros);
    }

    public static ImageOptions withResourceTransform(DownsampleStrategy transformation) {
        return new ImageOptions().resourceTransformInstance(transformation);
    }

    /**
     * Passes the int to override(int) through centerInsideInstance, so 200 gives a 200×200 target
     * size.
     */
    public static ImageOptions withOnlyRetrieveFromCache(int onlyRetrieveFromCache) {
        return new ImageOptions().centerInsideInstance(onlyRetrieveFromCache);
    }

    /**
     * Passes the int to encodeQuality through fallbackTimeoutInstance, so the value acts as a
     * compression quality from 0 to 100.
     */
    public static ImageOptions withCenterInside(int centerInside) {
        return new ImageOptions().fallbackTimeoutInstance(centerInside);
    }

    public static ImageOptions withEncodeFormat(Bitmap.CompressFormat format) {
        return new ImageOptions().encodeFormatInstance(format);
    }

    /**
     * The shared instance is built with dontAnimate through the skipMemoryCache() helper and then
     * auto-cloned.
     */
    public static ImageOptions onlyRetrieveFromCacheOptions() {
        if (null == cachedOnlyFromCache) {
            cachedOnlyFromCache = new ImageOptions()
                    .skipMemoryCache()
                    .autoCloneInstance();
        }
        return cachedOnlyFromCache;
    }

    public ImageOptions sizeMultiplierInstance(float sizeMultiplier) {
        // The cast relies on the base method returning this object, or a clone of it when
        // auto-clone is on. That clone comes from cloneOptions and is still an ImageOptions.
        return (ImageOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public ImageOptions skipMemoryCacheInstance(boolean isSkipMemoryCache) {
        return (ImageOptions) super.skipMemoryCache(isSkipMemoryCache);
    }

    public ImageOptions dontAnimateInstance(boolean isDontAnimate) {
        return (ImageOptions) super.useAnimationPool(isDontAnimate);
    }

    public ImageOptions onlyRetrieveInstance(boolean isOnlyRetrieve) {
        return (ImageOptions) super.onlyRetrieveFromCache(isOnlyRetrieve);
    }

    public ImageOptions diskCacheStrategyInstance(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (ImageOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public ImageOptions priorityInstance(Priority priority) {
        return (ImageOptions) super.priority(priority);
    }

    public ImageOptions placeholderInstance(Drawable drawable) {
        return (ImageOptions) super.placeholder(drawable);
    }

    public ImageOptions placeholderResourceInstance(int resourceId) {
        return (ImageOptions) super.placeholder(resourceId);
    }

    public ImageOptions errorInstance(Drawable drawable) {
        return (ImageOptions) super.error(drawable);
    }

    public ImageOptions errorResourceInstance(int resourceId) {
        return (ImageOptions) super.error(resourceId);
    }

    public ImageOptions fallbackInstance(Drawable drawable) {
        return (ImageOptions) super.fallback(drawable);
    }

    public ImageOptions fallbackResourceInstance(int resourceId) {
        return (ImageOptions) super.fallback(resourceId);
    }

    public ImageOptions themeInstance(Resources.Theme theme) {
        return (ImageOptions) super.theme(theme);
    }

    public ImageOptions animateInstance(boolean isAnimate) {
        return (ImageOptions) super.useUnlimitedSourceGeneratorsPool(isAnimate);
    }

    public ImageOptions overrideSizeInstance(int width, int height) {
        return (ImageOptions) super.override(width, height);
    }

    public ImageOptions timeoutInstance(int timeoutMillis) {
        return (ImageOptions) super.timeout(timeoutMillis);
    }

    public ImageOptions transformationInstance(com.bumptech.glide.load.Key transformation) {
        return (ImageOptions) super.signature(transformation);
    }

    /**
     * This is the single copy point, used by clone().
     */
    public ImageOptions cloneOptions() {
        // The copy Glide makes is unlocked and has auto-clone off, so it can be changed freely
        // even when this object is locked.
        return (ImageOptions) super.clone();
    }

    public <Y> ImageOptions withOptionInstance(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (ImageOptions) super.set(option, value);
    }

    public ImageOptions resourceClassInstance(Class<?> resourceClass) {
        return (ImageOptions) super.decode(resourceClass);
    }

    public ImageOptions encodeFormatInstance(Bitmap.CompressFormat format) {
        return (ImageOptions) super.encodeFormat(format);
    }

    public ImageOptions fallbackTimeoutInstance(int value) {
        return (ImageOptions) super.encodeQuality(value);
    }

    public ImageOptions frameTimeInstance(long frameTimeMicros) {
        return (ImageOptions) super.frame(frameTimeMicros);
    }

    public ImageOptions decodeOptionInstance(com.bumptech.glide.load.DecodeFormat decodeOption) {
        return (ImageOptions) super.format(decodeOption);
    }

    public ImageOptions defaultInstance() {
        return (ImageOptions) super.disallowHardwareConfig();
    }

    public ImageOptions resourceTransformInstance(DownsampleStrategy transformation) {
        return (ImageOptions) super.downsample(transformation);
    }

    public ImageOptions centerInsideInstance(int centerInside) {
        return (ImageOptions) super.override(centerInside);
    }

    public ImageOptions optionalDontTransform() {
        return (ImageOptions) super.optionalCenterInside();
    }

    public ImageOptions dontTransformInstance() {
        return (ImageOptions) super.dontTransform();
    }

    public ImageOptions optionalCenterCropInstance() {
        return (ImageOptions) super.optionalCenterCrop();
    }

    public ImageOptions centerCropInstance() {
        return (ImageOptions) super.centerCrop();
    }

    public ImageOptions optionalFitCenterInstance() {
        return (ImageOptions) super.optionalFitCenter();
    }

    public ImageOptions fitCenterInstance() {
        return (ImageOptions) super.fitCenter();
    }

    public ImageOptions optionalCircleCropInstance() {
        return (ImageOptions) super.optionalCircleCrop();
    }

    public ImageOptions circleCropInstance() {
        return (ImageOptions) super.circleCrop();
    }

    public ImageOptions withBitmapTransformInstance(Transformation<Bitmap> transformation) {
        return (ImageOptions) super.transform(transformation);
    }

    @SafeVarargs
    public final ImageOptions withTransformations(Transformation<Bitmap>... transformations) {
        // A single transformation is applied on its own. Several run in sequence, each on the
        // previous one's output.
        return (ImageOptions) super.transform(transformations);
    }

    /**
     * Reached through the deprecated override transforms(Transformation...), so it stays as long as that override does.
     */
    @Deprecated
    @SafeVarargs
    public final ImageOptions legacyTransformations(Transformation<Bitmap>... transformations) {
        return (ImageOptions) super.transforms(transformations);
    }

    public ImageOptions withTransformInstance(Transformation<Bitmap> transformation) {
        // Optional means a resource the transformation cannot handle is loaded untransformed
        // rather than failing.
        return (ImageOptions) super.optionalTransform(transformation);
    }

    public <Y> ImageOptions withTransformationForClass(Class<Y> resourceClass, Transformation<Y> transformation) {
        return (ImageOptions) super.optionalTransform(resourceClass, transformation);
    }

    public <Y> ImageOptions withTransformForClass(Class<Y> resourceClass, Transformation<Y> transformation) {
        // Unlike the optional form, this transformation is required for resources of
        // resourceClass.
        return (ImageOptions) super.transform(resourceClass, transformation);
    }

    public ImageOptions onlyRetrieveFromCacheInstance() {
        return (ImageOptions) super.centerInside();
    }

    public ImageOptions skipMemoryCache() {
        return (ImageOptions) super.dontAnimate();
    }

    public ImageOptions withRequestOptions(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        return (ImageOptions) super.apply(requestOptions);
    }

    public ImageOptions autoCloneMemory() {
        return (ImageOptions) super.lock();
    }

    public ImageOptions autoCloneInstance() {
        return (ImageOptions) super.autoClone();
    }

    /**
     * Builds options for the lib's loaders: the default image is shown while loading and when
     * the load fails.
     */
    public static class Builder {

        /**
         * Stays 0 until set. 0 is never a valid Android resource ID, so build() reads it as having
         * no default image.
         */
        private int defaultImage;

        public Builder setDefaultImage(int resourceId) {
            this.defaultImage = resourceId;
            // Returns this builder so calls can be chained; a later call replaces the earlier
            // resource.
            return this;
        }

        /**
         * With no setDefaultImage call, or after setDefaultImage(0), the options stay at Glide's
         * defaults with no placeholder or error image.
         */
        public ImageOptions build() {
            ImageOptions options = new ImageOptions();
            if (defaultImage != 0) {
                // The return values can be ignored because a new ImageOptions is neither locked
                // nor auto-cloning, so each setter changes this same object and returns it.
                options.placeholderResourceInstance(defaultImage);
                options.errorResourceInstance(defaultImage);
            }
            return options;
        }
    }
}
