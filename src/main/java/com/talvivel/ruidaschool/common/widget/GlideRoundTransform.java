/*
 * Glide bitmap transformation that center-crops an image to the requested size and then redraws it
 * with rounded corners, keeping the lower part of the image square-cornered.
 */
package com.talvivel.ruidaschool.common.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * The radius is static, so every instance shares one value and the most recently constructed
     * one sets it for all; it is in pixels, e.g. 8 dp at density 3.0 gives 24.
     */
    private static float radius = 0f;
    public GlideRoundTransform() {
        this(8);
    }
    public GlideRoundTransform(int dp) {
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the rounded shape is drawn on a bitmap of exactly the target size.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    private static Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // A recycled bitmap from Glide's pool is reused when possible, otherwise a new one of the
        // same size is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader fills whatever shape is drawn with the source pixels, so the rounded
        // rectangle becomes a clipped copy of the image.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // 从 y=100 起再画一层直角矩形，盖住底部的圆角
        rectF = new RectF(0f, 100f, source.getWidth(), source.getHeight());
        // The offset 100 is in raw pixels, not scaled by density the way the radius is.
        canvas.drawRect(rectF, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
