/*
 * Full-screen PopupWindow with a single black, fit-center ImageView into which Glide loads the
 * path at the current index. The click listener advances the index and reloads, and show also runs
 * once at the end of the constructor.
 */
package com.obdera.baseui.picture;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.obdera.baseui.picture.imagewidget.model.ImageViewParams;

import java.io.File;

/**
 * Full-screen popup with one of the images of the params; a tap shows the next one, and closes
 * the popup after the last.
 */
public class ImagePopup extends PopupWindow {

    private final ImageViewParams params;
    private final ImageView imageView;
    private int index;

    public ImagePopup(Context context, ImageViewParams params) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.params = params;
        // Starts at the index given in the params, not at the first image.
        this.index = params.index;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances while a next path exists; with an empty list the first tap closes the
                // popup.
                if (index + 1 < ImagePopup.this.params.imagePaths.size()) {
                    index++;
                    show();
                } else {
                    dismiss();
                }
            }
        });
        setContentView(imageView);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Focusable, so the popup receives key input such as back while it is open.
        setFocusable(true);
        show();
    }

    private void show() {
        if (params.imagePaths == null || params.imagePaths.isEmpty()) {
            return;
        }
        String path = params.imagePaths.get(index);
        // A path starting with / is treated as a local file even when isLocal is false; any other
        // path goes to Glide as a string, such as a URL.
        boolean local = params.isLocal || path.startsWith("/");
        Glide.with(imageView).load(local ? new File(path) : path).into(imageView);
    }
}
