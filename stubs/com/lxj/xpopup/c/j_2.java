/*
 * Stand-in for the XPopup library (com.lxj.xpopup, not served by any registry):
 * XPopupImageLoader under its obfuscated name; a(int, Object, ImageView) is loadImage and
 * a(Context, Object) is getImageFile.
 */
package com.lxj.xpopup.c;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

public interface j_2 extends XPopupImageLoader {

    void a(int position, Object uri, ImageView imageView);

    File a(Context context, Object uri);

    @Override
    default void loadImage(int position, Object uri, ImageView imageView) {
        a(position, uri, imageView);
    }

    @Override
    default File getImageFile(Context context, Object uri) {
        return a(context, uri);
    }
}
