/*
 * Stand-in for the XPopup library (com.lxj.xpopup, not served by any registry): its Builder,
 * of which the callers use the image viewer only.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class XPopup {

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A viewer of the image at uri, opened from srcView and loaded by imageLoader.
         */
        public ImageViewerPopupView asImageViewer(ImageView srcView, Object uri, XPopupImageLoader imageLoader) {
            return new ImageViewerPopupView(context, uri, imageLoader);
        }
    }
}
