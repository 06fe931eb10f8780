/*
 * Reads the Exif orientation tag from in-memory JPEG bytes and maps it to a clockwise rotation in
 * degrees.
 */
package com.obdera.dlconfig.imagecache;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * 读取 jpeg 数据中的 Exif 方向，返回旋转角度（0/90/180/270）
 */
public final class ExifUtils {

    private ExifUtils() {
    }

    public static int getOrientation(byte[] jpeg) {
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
            // A missing tag counts as normal. Flipped or transposed orientations fall to the
            // default case and give 0, and so does an IOException while reading.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
