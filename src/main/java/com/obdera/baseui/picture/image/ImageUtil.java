/*
 * Loads a picture into one ImageView through three tiers: a static memory map shared by every
 * instance, a disk cache, then a Volley network request. A placeholder is shown first, and each
 * bitmap is scaled to 140 by 140 pixels before display. Disk and network hits are added to the
 * map, which is emptied entirely once it grows past ten entries or when an OutOfMemoryError is
 * caught.
 */
package com.obdera.baseui.picture.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.NetworkUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImageUtil {
    private Context context;
    private  ImageView imageView;
    private static final String TAG = "ImageUtil";
    /**
     * Keyed by URL and holding the unscaled bitmap, so a memory hit is rescaled on every display.
     */
    private static Map<String, Bitmap> memoryCache = new LinkedHashMap<String, Bitmap>();

    public ImageUtil(Context context, ImageView view) {
        this.context = context;
        this.imageView = view;

    }

    /**
     * Called from the network callback so the size check runs before the downloaded bitmap is
     * stored.
     */
    static void trimCache() {
        trimCacheIfFull();
    }

    public void loadImage(String url, int defaultImgId) {
        try {
            // The placeholder goes in first so the view shows something while a later tier is
            // looked up or downloaded.
            setScaledBitmap(imageView, BitmapFactory.decodeResource(context.getResources(), defaultImgId));
            Bitmap bmp = memoryCache.get(url);
            if (bmp == null) {
                if (!TextUtils.isEmpty(url)) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = DiskImageCache.getInstance().getBitmap(url, context);
                    } catch (OutOfMemoryError e) {

                        e.printStackTrace();
                        // Memory exhaustion drops the whole map and leaves bitmap null, so control
                        // falls through to the network branch.
                        clearCache();
                    }

                    if (bitmap != null) {
                        Logger.log(TAG, "get from file cache");
                        setScaledBitmap(imageView, bitmap);
                        // The check runs before put, so a map of ten grows to eleven, and the next
                        // put clears it and restarts at one.
                        trimCacheIfFull();
                        memoryCache.put(url, bitmap);
                    } else {
                        // With no connection nothing more happens and the placeholder stays.
                        if (NetworkUtil.isNetworkAvailable(context)) {

                            // Width and height of 0 leave the decoded size unlimited, RGB_565 uses
                            // two bytes per pixel, and the callback runs after loadImage has
                            // returned.
                            BaseApplication.getInstance().addRequest(
                                    new ImageRequest(url, new Response.Listener<Bitmap>() {
                                        @Override
                                        public void onResponse(Bitmap bitmap) {
                                            handleBitmap(bitmap);
                                        }

                                        public void handleBitmap(Bitmap bitmap) {
                                            if (bitmap != null) {
                                                Logger.log(TAG, "get from Net");
                                                setScaledBitmap(imageView, bitmap);
                                                // Writing to disk lets a later call after a memory
                                                // clear be served from the disk tier.
                                                DiskImageCache.getInstance().saveBitmap(url, bitmap, context);
                                                trimCache();
                                                memoryCache.put(url, bitmap);
                                            }
                                        }
                                    }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            Logger.log(TAG, "onErrorResponse");
                                        }
                                    }));
                        }
                    }

                }
            } else {
                Logger.log(TAG, "get from memory cache");
                setScaledBitmap(imageView, bmp);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            clearCache();
        }
    }

    private static void trimCacheIfFull() {
        // Eleven entries trigger a full clear, while ten or fewer are left alone.
        if (memoryCache.size() > 10) {
            clearCache();
        }
    }

    private static void setScaledBitmap(ImageView imageView, Bitmap bitmap) {
        try {
            imageView.setImageBitmap(ImageUtil.scaleBitmap(bitmap, 140, 140));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片缩放
     *
     * @param dstWidth  (单位 px)
     * @param dstHeight (单位 px)
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int dstWidth,
                                     int dstHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // Factors are per axis, so aspect ratio is not kept: a 280x70 bitmap gives 0.5 and 2.0 and
        // becomes 140x140.
        float scaleWidth = ((float) dstWidth) / width;
        float scaleHeight = ((float) dstHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);

        return scaledBitmap;
    }

    public static void clearCache() {
        memoryCache.clear();

    }
}
