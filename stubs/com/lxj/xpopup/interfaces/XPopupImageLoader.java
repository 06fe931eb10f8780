/*
 * Stand-in for the XPopup library (com.lxj.xpopup, not served by any registry): loads the
 * image that the image viewer shows.
 */
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {

    void loadImage(int position, Object uri, ImageView imageView);

    /**
     * The downloaded file of the image, for saving it; null when there is none.
     */
    File getImageFile(Context context, Object uri);
}
