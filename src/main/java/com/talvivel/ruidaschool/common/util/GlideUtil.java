/*
 * Static helpers that wrap Glide requests for URLs and drawable resources, adding placeholders,
 * centre or circle crops and rounded corners, plus a callback form that hands over the raw result.
 * A second group draws views into white-backed ARGB_8888 bitmaps and writes bitmaps to public
 * pictures storage, to MediaStore or to private app files. The two public saves report the outcome
 * in a toast. rounded picks between a plain centre crop and a centre crop with rounded corners.
 * StrokeTransformation paints outlined rounded covers. The class keeps no state between calls.
 */
package com.talvivel.ruidaschool.common.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obdera.imageloadlib.listener.TypedLoadListener;
import com.talvivel.ruidaschool.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 图片加载（Glide）、截图与保存图片
 */
public class GlideUtil {

    public static void loadImage(Context context, ImageView imageView, String url, int placeholder) {
        // The same placeholder doubles as the error image, so a failed load still shows it.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        // No placeholder, error image or crop is applied here.
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(ImageView imageView, int resId) {
        // Delegates to loadResourceImage; loadImageResource is another alias of the same call.
        loadResourceImage(imageView, resId);
    }

    public static void loadCenterCropImage(Context context, ImageView imageView, String url, int placeholder) {
        // centerCrop scales the image to fill the whole view and trims the excess along the longer
        // side.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).centerCrop().into(imageView);
    }

    public static void loadCircleImage(Context context, ImageView imageView, String url, int placeholder) {
        // circleCrop clips only the loaded image; Glide draws the placeholder and error image as
        // given, uncropped.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).circleCrop().into(imageView);
    }

    /**
     * Centre-cropped with all corners rounded by radius pixels; a radius of 0 leaves them square.
     */
    public static void loadRoundedImage(ImageView imageView, String url, int placeholder, int radius) {
        // Glide.with(imageView) ties the request to the lifecycle of the view's host; rounded
        // decides whether corners are added.
        rounded(Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder), radius).into(imageView);
    }

    /**
     * Only the two bottom corners are rounded.
     */
    public static void loadRoundedImageBottom(ImageView imageView, String url, int placeholder, int radius) {
        // CenterCrop runs first, so the corners are cut on the final visible bounds; margin 0 puts
        // them at the bitmap edge. Example: radius 12 gives 12px curves on the bottom-left and
        // bottom-right only.
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.BOTTOM))
                .into(imageView);
    }

    /**
     * Rounded by 4dp and framed by a thin grey line, as book covers are shown.
     */
    public static void loadRoundedImageWithStroke(Context context, String url, ImageView imageView) {
        // Density turns dp into pixels: on a 3.0 screen the radius becomes 12px and the outline
        // 3px wide.
        float density = context.getResources().getDisplayMetrics().density;
        // No placeholder here, so the view stays empty until the cover arrives.
        Glide.with(context).load(url).transform(new StrokeTransformation(4 * density, density)).into(imageView);
    }

    public static void loadResourceImage(ImageView imageView, int resId) {
        Glide.with(imageView).load(resId).into(imageView);
    }

    public static void loadImageResource(ImageView imageView, int resId) {
        loadResourceImage(imageView, resId);
    }

    public static void loadResourceRounded(ImageView imageView, int resId, int radius) {
        // Same rounding rule as loadRoundedImage, applied to a drawable resource and without
        // placeholders.
        rounded(Glide.with(imageView).load(resId), radius).into(imageView);
    }

    private static RequestBuilder<Drawable> rounded(RequestBuilder<Drawable> builder, int radius) {
        // Example: radius 8 gives CenterCrop followed by RoundedCorners(8); a radius of 0 or below
        // falls back to a plain centerCrop.
        return radius > 0 ? builder.transform(new CenterCrop(), new RoundedCorners(radius)) : builder.centerCrop();
    }

    /**
     * Loads url and hands the result (a Bitmap when asBitmap) to the listener's onResourceRecycled,
     * or the failure to onError.
     */
    @SuppressWarnings("unchecked")
    public static void loadImageWithCallback(Activity activity, final String url, final TypedLoadListener listener, boolean asBitmap) {
        // The raw RequestBuilder lets one code path serve both Bitmap and Drawable results, which
        // is why the unchecked warning is suppressed.
        RequestBuilder builder = asBitmap ? Glide.with(activity).asBitmap() : Glide.with(activity).asDrawable();
        // A CustomTarget built with no size decodes the image at its original size, and the
        // request is bound to the activity's lifecycle.
        builder.load(url).into(new CustomTarget<Object>() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition<? super Object> transition) {
                listener.onResourceRecycled(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The exception carries only the URL; Glide's own cause is not passed on.
                listener.onError(new IllegalStateException("image load failed: " + url));
            }

            // This target holds no reference to the resource, so clearing needs no work.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Draws the view as it is laid out; null when it has no size yet.
     */
    public static Bitmap captureView(View view) {
        return capture(view, view.getWidth(), view.getHeight());
    }

    /**
     * Draws the whole content of the scroll view, including the part scrolled out of sight.
     */
    public static Bitmap captureScrollView(android.widget.FrameLayout scrollView) {
        // The height is the sum of the children's heights rather than the frame's own, so content
        // scrolled out of sight is counted; a ScrollView with one child yields that child's full
        // height.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        return capture(scrollView, scrollView.getWidth(), height);
    }

    private static Bitmap capture(View view, int width, int height) {
        // Bitmap.createBitmap throws on a zero or negative size, so a view that has not been laid
        // out returns null instead.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painting white first makes transparent parts of the view come out white in the saved
        // image.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Saves a PNG named name into the public pictures folder and tells the user the outcome.
     */
    public static void saveBitmapToExternal(Bitmap bitmap, Context context, String name) {
        // Example: the name "poster" becomes poster.png in the public Pictures folder, and a file
        // already there under that name is overwritten.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name + ".png");
        // A null bitmap skips writing and reports failure.
        boolean saved = bitmap != null && writeBitmap(bitmap, file, Bitmap.CompressFormat.PNG);
        if (saved) {
            // The media scan makes the new file visible to gallery apps, and it is requested only
            // after a successful write.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        }
        showSaveResult(context, saved);
    }

    /**
     * Adds the image to the shared pictures collection (no storage permission needed from
     * Android 10 on) and tells the user the outcome.
     */
    public static void saveBitmapToMediaStore(Context context, Bitmap bitmap, String name, String mimeType) {
        // saved stays false on a null bitmap, a failed insert, a null stream or any exception, and
        // the toast then reports failure.
        boolean saved = false;
        if (bitmap != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH exists only from API 29 (Android 10), so older versions leave it
                // out.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                // try-with-resources closes the stream even when compress fails or throws.
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    // Example: "image/png" saves a PNG; "image/jpeg", any other type or null saves
                    // a JPEG, always at quality 100.
                    Bitmap.CompressFormat format = mimeType != null && mimeType.contains("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                    saved = out != null && bitmap.compress(format, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        showSaveResult(context, saved);
    }

    /**
     * Saves a JPEG as talviVelSchool/image/fileName in the app's private files.
     */
    public static void saveBitmapToAppDir(Context context, Bitmap bitmap, String fileName) {
        // getFilesDir is internal app storage, so no permission is needed and the files are
        // removed with the app.
        File dir = new File(context.getFilesDir(), "talviVelSchool/image");
        // If the folder cannot be created nothing is written; unlike the public saves, this method
        // shows no toast.
        if (dir.exists() || dir.mkdirs()) {
            writeBitmap(bitmap, new File(dir, fileName), Bitmap.CompressFormat.JPEG);
        }
    }

    private static boolean writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        File dir = file.getParentFile();
        // Missing parent folders are created; if that fails it returns false before any stream is
        // opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality value; JPEG uses 100, the highest.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void showSaveResult(Context context, boolean saved) {
        ToastUtil.showToast(context, context.getString(saved ? R.string.fw_save_image_success : R.string.fw_save_image_fail));
    }

    /**
     * Centre-crops, rounds the corners and draws a thin grey outline along them.
     */
    private static class StrokeTransformation extends BitmapTransformation {

        /**
         * Both values are in pixels; radius is shared by the fill and the outline.
         */
        private final float radius;
        private final float strokeWidth;

        StrokeTransformation(float radius, float strokeWidth) {
            this.radius = radius;
            this.strokeWidth = strokeWidth;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The centre crop first brings the bitmap to exactly the target size, so the rounded
            // rect spans the whole output.
            Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            // pool.get returns a bitmap with every pixel transparent, so the corners outside the
            // rounded shape stay transparent.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader paints the cropped image through the rounded shape, and the rect matches
            // the bitmap exactly.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(strokeWidth);
            stroke.setColor(Color.LTGRAY);
            // A stroke is centred on its path, so insetting by half its width keeps the whole
            // outline inside the bitmap. Example: a 3px stroke moves each edge in by 1.5px.
            rect.inset(strokeWidth / 2, strokeWidth / 2);
            canvas.drawRoundRect(rect, radius, radius, stroke);
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key holds both radius and width, so covers drawn at different densities are
            // cached apart; radius 12.0 and width 3.0 hash the class name followed by "12.03.0".
            messageDigest.update(("GlideUtil.StrokeTransformation" + radius + strokeWidth).getBytes());
        }
    }
}
