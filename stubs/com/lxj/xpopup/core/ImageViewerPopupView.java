/*
 * Stand-in for the XPopup library (com.lxj.xpopup, not served by any registry): a full-screen
 * image viewer; show() shows it, and a tap closes it.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

/**
 * Unlike XPopup's viewer, this stub shows one image in a plain full-screen Dialog, asks the loader
 * for position 0 only, and closes on any tap.
 */
public class ImageViewerPopupView {

    private final Context context;
    private final Object uri;
    private final XPopupImageLoader imageLoader;

    public ImageViewerPopupView(Context context, Object uri, XPopupImageLoader imageLoader) {
        this.context = context;
        this.uri = uri;
        this.imageLoader = imageLoader;
    }

    public ImageViewerPopupView show() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        imageLoader.loadImage(0, uri, imageView);
        dialog.show();
        return this;
    }
}
