/*
 * Stores bitmaps on disk in an "images" subfolder of the app's internal cache folder, one file per
 * URL. fileOf names each file by the hash of its URL, so the same URL always maps to the same
 * file. saveBitmap writes that file as PNG and getBitmap decodes it back. Callers reach a shared
 * instance through getInstance.
 */
package com.obdera.baseui.picture.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdera.dlconfig.dlutil.crypto.HashUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images kept in the app's cache folder ("images"), one file per URL.
 */
public class DiskImageCache {

    private static final DiskImageCache INSTANCE = new DiskImageCache();

    public static DiskImageCache getInstance() {
        return INSTANCE;
    }

    public Bitmap getBitmap(String url, Context context) {
        File file = fileOf(url, context);
        // A missing file, or a path that is a directory, gives null without any decoding.
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public void saveBitmap(String url, Bitmap bitmap, Context context) {
        File file = fileOf(url, context);
        File dir = file.getParentFile();
        // Creates the images folder on the first save; if it can't be created, the bitmap is
        // simply not cached.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException ignored) {
            // not cached; it is loaded again next time
        }
    }

    private File fileOf(String url, Context context) {
        return new File(new File(context.getCacheDir(), "images"), HashUtils.hash(url));
    }
}
