/*
 * Stand-in for the XPopup library (com.lxj.xpopup, not served by any registry): XPopup under
 * its obfuscated name; c_2.a_2 is its Builder and a(ImageView, Object, j_2) is asImageViewer.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.c.j_2;
import com.lxj.xpopup.core.ImageViewerPopupView;

public class c_2 extends XPopup {

    public static class a_2 extends XPopup.Builder {

        public a_2(Context context) {
            super(context);
        }

        public ImageViewerPopupView a(ImageView srcView, Object uri, j_2 imageLoader) {
            return asImageViewer(srcView, uri, imageLoader);
        }
    }
}
