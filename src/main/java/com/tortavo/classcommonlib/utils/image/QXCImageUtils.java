/*
 * One shared instance saves a bitmap as a JPEG file at quality 90 and creates missing parent
 * folders first.
 */
package com.tortavo.classcommonlib.utils.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QXCImageUtils {

    private static final QXCImageUtils INSTANCE = new QXCImageUtils();

    public static QXCImageUtils getIntance() {
        return INSTANCE;
    }

    /**
     * Writes the bitmap as a JPEG file at path; false when it could not be written.
     */
    public boolean bitmap2Path(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        // A parent that already exists, or a path with no parent, skips creation; a failed mkdirs
        // returns before any file is opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress returns false when encoding fails, and try-with-resources closes the stream
            // in every case.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
