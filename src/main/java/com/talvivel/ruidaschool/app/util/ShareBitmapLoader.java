/*
 * Loads an image by URL through GlideUtil and delivers a Bitmap for a share icon, optionally
 * scaled to 150 by 150 pixels. It is a Runnable so it can be handed to a thread or handler; run
 * only starts the load, and the result arrives later through BitmapCallback. A load error or a
 * non-bitmap result is replaced by the app's share icon resource, so every listener path calls the
 * callback.
 */
package com.talvivel.ruidaschool.app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdera.imageloadlib.listener.TypedLoadListener;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;

/**
 * @describe 获取多办法调起分享中的icon bitmap
 */
public class ShareBitmapLoader implements Runnable {

    private static final String TAG = "j";
    public Activity activity;
    public BitmapCallback callback;
    private String imageUrl;
    private boolean scaleToIcon;

    /**
     * The callPhone argument is stored as imageUrl and used as the image address for the load.
     */
    public ShareBitmapLoader(Activity activity, String callPhone, boolean scaleToIcon, BitmapCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.imageUrl = callPhone;
        this.scaleToIcon = scaleToIcon;
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    @Override
    public void run() {
        // Returns at once; the bitmap is delivered asynchronously through the listener, never as a
        // result of run.
        loadBitmap();
    }

    private void loadBitmap() {
        GlideUtil.loadImageWithCallback(activity, imageUrl, new TypedLoadListener() {
            @Override
            public void onError(Throwable e) {
                // A failed load falls back to the app icon, as a non-bitmap result does.
                e.printStackTrace();
                // The error is printed and the decoded share icon resource is delivered instead,
                // so callers always receive some bitmap.
                callback.onBitmapReady(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.share_app_icon));
            }

            @Override
            public void onResourceRecycled(Object obj) {
                // The loaded object arrives here; anything that is not a Bitmap, null included,
                // takes the fallback branch.
                if (obj != null && obj instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) obj;
                    if (scaleToIcon) {
                        // The icon is forced to exactly 150 by 150 without keeping the aspect
                        // ratio, so a 600 by 400 image is squeezed to a square.
                        Bitmap scaleBm = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                        callback.onBitmapReady(scaleBm);
                        // createScaledBitmap can return the source itself when no scaling is
                        // needed; the original is recycled only when a separate copy was
                        // delivered, so the bitmap passed to the callback is never recycled here.
                        if (bitmap != scaleBm) {
                            try {
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        callback.onBitmapReady(bitmap);
                    }
                } else {
                    // A non-bitmap result falls back to the app icon.
                    Bitmap defaultImgBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.share_app_icon);
                    callback.onBitmapReady(defaultImgBitmap);
                }
            }
        }, true);
    }
}
