/*
 * Decodes images from byte arrays, files or pixel arrays and rotates them by EXIF or caller
 * angles. It also scales them, encodes them as JPEG Base64 and saves them to external storage. The
 * decoders share one pattern: a bounds-only pass fills Options, calculateInSampleSize turns that
 * into a sample factor, and a second pass decodes. rotateBitmap then turns the result, and the
 * unrotated bitmap is recycled when rotation made a new one. On OutOfMemoryError they retry with a
 * coarser factor. recycleBitmap ignores null and already recycled bitmaps, so cleanup paths may
 * call it more than once.
 */
package com.obdera.dlconfig.imagecache;

import com.obdera.deviceinfo.DeviceInfo;

import com.obdera.framework.util.FileUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具类
 */

public final class ImageUtils2 {

    private final static String TAG = "ImageUtils";

    private final static int DEFAULT_QUALITY = 100;
    private final static int MAX_SIDE_LENGTH = 600;
    private final static int QUALITY_LOW = 75;
    private final static int QUALITY_HIGH = 90;
    private final static int QUALITY_SMALL = 50;
    private final static int THUMB_EDGE = 1024;

    /**
     * Used as a divisor in the out-of-memory retries: a pixel budget of width*height/4 makes
     * computeSampleSize ask for a factor of ceil(sqrt(4)) = 2.
     */
    public final static int BYTES_PER_PIXEL = 4;
    private final static int MAX_PIXEL_COUNT = 3000;

    public final static String JPEG_EXT = "jpg";
    public final static int DEFAULT_SIZE = 128;
    public final static int MAX_EDGE = 1024;

    public final static int ROTATE_0 = 0;
    public final static int ROTATE_90 = 90;
    public final static int ROTATE_180 = 180;
    public final static int ROTATE_270 = 270;
    public final static int ROTATE_360 = 360;

    private ImageUtils2() {
    }

    /**
     * 将二进制数据解码为图片
     */
    public static Bitmap decodeBytes(Context context, byte[] bytes, float rotate) {

        // A null context, null bytes or an empty array return null before any decoding is tried.
        if (context == null || bytes == null || bytes.length == 0) {
            return null;
        }

        Options options = new Options();
        Bitmap bm = null;
        Bitmap rotated;

        try {
            // The shorter screen side becomes minSideLength, so the decoded image is not sampled
            // below roughly screen size unless the one-million-pixel budget needs it.
            int max = Math.min(DeviceInfo.getScreenWidth(context), DeviceInfo.getScreenHeight(context));
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            // inSampleSize must be set before inJustDecodeBounds is switched off for the real
            // decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // Example: a 4000x3000 image on a screen whose shorter side is 1080 gives lowerBound 4
            // and upperBound 2, so the factor is 4 and the result is about 1000x750.
            options.inSampleSize = calculateInSampleSize(options, max, 1024 * 1024);
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            rotated = rotateBitmap(rotate, bm);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            recycleBitmap(bm);
            // Assigning null makes rotated definitely assigned for the retry; recycling null does
            // nothing.
            recycleBitmap(rotated = null);
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // The retry at least doubles the earlier factor (4 becomes 8). The quarter-pixel
            // budget contributes 2, which only wins when the first factor was 1.
            options.inSampleSize = Math.max(options.inSampleSize * 2,
                    calculateInSampleSize(options, -1, options.outWidth * options.outHeight / BYTES_PER_PIXEL));
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            rotated = rotateBitmap(rotate, bm);
        }

        // rotateBitmap hands back the same instance for a zero angle. Recycling only when the two
        // differ keeps the bitmap being returned alive.
        if (rotated != bm && bm != null) {
            recycleBitmap(bm);
        }

        return rotated;
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotateBitmap(float rotate, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Bitmap newBitmap;

        Matrix matrix = new Matrix();
        // Only a non-zero angle allocates a new bitmap, with filtering on for smoother edges. At 0
        // the input itself is returned, which callers check by identity before recycling.
        if (rotate != 0) {
            matrix.setRotate(rotate);
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {
            newBitmap = bitmap;
        }

        return newBitmap;
    }

    /**
     * 计算图片缩放尺寸。
     */
    public static int calculateInSampleSize(Options options, int minSideLength, int maxNumOfPixels) {
        int computeSampleSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;

        // Factors up to 8 round up to a power of two (3 becomes 4, 5 becomes 8). Larger ones round
        // up to a multiple of 8 (9 and 12 both become 16).
        if (computeSampleSize <= 8) {
            roundedSize = 1;
            while (roundedSize < computeSampleSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (computeSampleSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    public static int computeSampleSize(Options options, int minSideLength,
                                        int maxNumOfPixels) {
        // A null Options gives -1, which calculateInSampleSize turns into 1 because its loop never
        // runs.
        if (options == null) {
            return -1;
        }

        double w = options.outWidth;
        double h = options.outHeight;
        // lowerBound is the smallest factor that brings width*height under maxNumOfPixels.
        // Example: 12,000,000 pixels against 1,048,576 gives ceil(3.38) = 4. A budget of -1 means
        // no pixel limit.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        // upperBound is the largest factor that still keeps both sides at or above minSideLength.
        // A value of -1 means no side limit and uses DEFAULT_SIZE, 128.
        int upperBound = (minSideLength == -1) ? DEFAULT_SIZE : (int) Math
                .min(Math.floor(w / minSideLength), Math.floor(h
                        / minSideLength));

        // When the pixel budget needs more sampling than the side limit allows, the budget wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        // With both limits disabled no sampling happens. With only a pixel budget its bound is
        // used; otherwise the side-based bound is used.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 使用ExifInterface接口读取Bitmap Exif数据
     */
    public static int readExifRotation(String filePath) {
        int rotate = ROTATE_0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // Only the three pure rotation tags map to degrees. Normal, flipped, transposed or
            // missing orientations stay 0.
            int result = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (result) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = ROTATE_90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = ROTATE_180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = ROTATE_270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * 按一定比例压缩并转码为BASE64
     */
    public static String encodeScaledBase64(Bitmap source, int quality, float maxSide) {
        Bitmap bm = source;
        // A null source gives an empty string, while any exception during scaling or encoding
        // gives null, so callers see two different failure values.
        if (bm == null) {
            return "";
        }

        try {
            int w = bm.getWidth();
            int h = bm.getHeight();
            int max = w > h ? w : h;

            // Example: 1200x800 with maxSide 600 gives scale 0.5 and a 600x400 JPEG. Images
            // already within maxSide are never enlarged.
            float scale = maxSide / max;
            if (scale < 1) {
                bm = scaleBitmap(bm, scale);
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bm.compress(CompressFormat.JPEG, quality, out);
            byte[] bytes = out.toByteArray();
            FileUtil.closeQuietly(out);
            return Base64Utils.encode(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 按照固定的最大边长和压缩质量压缩并转码为BASE64。
     */
    public static String encodeBase64ByPath(String path, Bitmap source) {
        Bitmap bm = source;

        // Both helpers ignore the path and return 600 and 50, so every call scales the longest
        // side down to 600 and encodes at quality 50.
        int maxSide = getMaxSize(path);
        int quality = getQuality(path);

        float maxSize = maxSide * 1f;

        // A null source throws when its width is read; the catch turns that into a null result.
        try {
            int w = bm.getWidth();
            int h = bm.getHeight();
            int max = w > h ? w : h;

            float scale = maxSize / max;
            if (scale < 1) {
                bm = scaleBitmap(bm, scale);
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bm.compress(CompressFormat.JPEG, quality, out);
            byte[] bytes = out.toByteArray();
            FileUtil.closeQuietly(out);
            return Base64Utils.encode(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取最大边长。
     */
    private static int getMaxSize(String path) {
        return MAX_SIDE_LENGTH;
    }

    /**
     * 获取压缩质量。
     */
    private static int getQuality(String path) {
        return QUALITY_SMALL;
    }

    /**
     * 缩放图片。
     */
    public static Bitmap scaleBitmap(Bitmap source, float scale) {
        if (source == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        // A uniform scale keeps the aspect ratio. createBitmap with filtering interpolates the
        // pixels.
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }

    /**
     * 将图片缩放到指定尺寸。
     */
    public static Bitmap scaleBitmapTo(Bitmap source, int newW, int newH) {
        if (source == null) {
            return null;
        }

        int w = source.getWidth();
        int h = source.getHeight();
        Matrix m = new Matrix();
        // Width and height scale independently, so the aspect ratio changes unless newW/newH
        // matches w/h.
        float scaleW = newW / (float) w;
        float scaleH = newH / (float) h;
        m.postScale(scaleW, scaleH);
        return Bitmap.createBitmap(source, 0, 0, w, h, m, true);
    }

    /**
     * 缩放图片。
     */
    public static Bitmap scaleToFit(Bitmap source, int maxW, int maxH) {
        if (source == null) {
            return null;
        }

        int w = source.getWidth();
        int h = source.getHeight();

        // Images already inside the box are returned as the same instance, never enlarged.
        if (h <= maxH && w <= maxW) {
            return source;
        }

        float sx = maxW / (float) w;
        float sy = maxH / (float) h;
        // The smaller factor makes both sides fit. Example: 2000x1000 into 800x800 gives sx 0.4
        // and sy 0.8, so s is 0.4 and the result is 800x400.
        float s = sy < sx ? sy : sx;
        return scaleBitmap(source, s);
    }

    /**
     * 获取图片方向
     */
    public static int getOrientationFromBytes(byte[] data) {
        return ExifUtils.getOrientation(data);
    }

    /**
     * 将文件解码为图片，并按指定角度旋转
     */
    public static Bitmap decodeFileRotated(Context context, String path,
                                           int rotation) {

        // A missing file returns null before any decoding.
        if (context == null || !FileUtil.fileExists(path)) {
            return null;
        }

        Bitmap bm = null;
        Bitmap rotated = null;
        Options options = new Options();

        try {
            int max = Math.min(DeviceInfo.getScreenWidth(context),
                    DeviceInfo.getScreenHeight(context));
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateInSampleSize(options, max,
                    1024 * 1024);
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(path, options);
            rotated = rotateBitmap(rotation, bm);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            recycleBitmap(bm);
            options.inJustDecodeBounds = true;
            // The retry mirrors decodeBytes: bounds are read again, then the factor at least
            // doubles.
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = Math.max(options.inSampleSize * 2,
                    calculateInSampleSize(options, -1,
                    options.outWidth * options.outHeight / BYTES_PER_PIXEL));
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(path, options);
            rotated = rotateBitmap(rotation, bm);
        }

        // Recycles the unrotated decode only when rotation produced a separate bitmap.
        if (rotated != bm && bm != null) {
            recycleBitmap(bm);
        }

        return rotated;
    }

    public static Bitmap decodeBytesRotated(Context context, byte[] bytes,
                                            int rotation) {

        if (context == null || bytes == null || bytes.length == 0) {
            return null;
        }

        Bitmap bm = null;
        Bitmap rotated = null;

        int max;
        Options options = new Options();
        try {
            max = Math.min(DeviceInfo.getScreenWidth(context),
                    DeviceInfo.getScreenHeight(context));
            options.inJustDecodeBounds = false;
            // The first attempt decodes at full resolution without the Options object. Sampling
            // only starts after an OutOfMemoryError, and then with the quarter-pixel budget, which
            // gives a factor of 2.
            bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            rotated = rotateBitmap(rotation, bm);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            recycleBitmap(bm);
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            options.inSampleSize = calculateInSampleSize(options, -1,
                    options.outWidth * options.outHeight / BYTES_PER_PIXEL);
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            rotated = rotateBitmap(rotation, bm);
        }

        if (rotated != bm && bm != null) {
            recycleBitmap(bm);
        }

        return rotated;
    }

    /**
     * 从指定的数据中创建位图。
     */
    public static Bitmap cropPixels(int[] region, Rect bounds,
                                    Rect cropRect, int rotation) {

        Options options = new Options();
        Bitmap bitmap = null;
        Bitmap bitmapCrop = null;
        try {
            options.inJustDecodeBounds = false;
            // region must hold bounds.width()*bounds.height() ARGB colours row by row, and
            // cropRect must lie inside those bounds. createBitmap rejects both mismatches with an
            // exception that this method does not catch.
            bitmapCrop = Bitmap.createBitmap(region, bounds.width(), bounds.height(),
                    Config.ARGB_8888);
            bitmapCrop = Bitmap.createBitmap(bitmapCrop, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
            bitmap = rotateBitmap(rotation, bitmapCrop);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            recycleBitmap(bitmapCrop);
        }

        // Like the decoders, the pre-rotation crop is freed only when rotation made a new bitmap.
        if (bitmap != bitmapCrop && bitmapCrop != null) {
            recycleBitmap(bitmapCrop);
        }

        return bitmap;
    }

    /**
     * 根据像素数据创建Bitmap实例，创建后立即回收，始终返回 null。
     */
    public static Bitmap createBitmapFromPixels(Context context, int w, int h, int[] pixels) {
        Bitmap bm = null;

        int max;
        Options options = new Options();
        try {
            max = Math.min(DeviceInfo.getScreenWidth(context),
                    DeviceInfo.getScreenHeight(context));
            options.inJustDecodeBounds = false;
            bm = Bitmap.createBitmap(pixels, w, h, Config.RGB_565);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            recycleBitmap(bm);
        }

        Bitmap rotated = bm;

        if (rotated != null && bm != null) {
            recycleBitmap(bm);
        }

        return null;
    }

    /**
     * 将指定的 {@link android.graphics.Bitmap} 实例进行压缩并编码为 Base64.
     */
    public static String encodeJpegBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // A null bitmap throws here and yields null; the stream is closed in finally on every
            // path.
            bitmap.compress(CompressFormat.JPEG, quality, baos);
            return Base64Utils.encode(baos.toByteArray());
        } catch (Exception e) {
            return null;
        } finally {
            FileUtil.closeQuietly(baos);
        }
    }

    /**
     * 安全地创建位图。
     */
    public static Bitmap decodeFileSafe(String path) {
        Bitmap bitmap = null;
        try {
            // A null path or an out-of-memory failure both fall through and return null.
            if (path != null) {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * 安全地根据Exif获取旋转尺寸创建位图。
     */
    public static Bitmap decodeFileWithExif(Context context, String path) {
        Bitmap bitmap = null;
        try {
            if (path != null) {
                // Orientation is read before decoding so the returned bitmap is already turned
                // upright by decodeFileRotated.
                int degree = readExifRotation(path);
                bitmap = decodeFileRotated(context, path, degree);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * 保存图片到指定目录。
     */
    public static boolean saveBitmapToDir(String dir, Bitmap bitmap) {
        // External storage that is not mounted gives a null path, and the save is refused.
        String storagePath = getExternalStoragePath();
        if (TextUtils.isEmpty(storagePath)) {
            return false;
        }

        String saveDirPath = storagePath + File.separator + dir;
        if (!ensureDirectory(new File(saveDirPath))) {
            return false;
        }

        // The name is "B", whole seconds since the epoch and ".jpg". Two saves within the same
        // second get the same name, and the exists check below lets the second overwrite the
        // first.
        String saveFileName = String.format("B%s.%s", System.currentTimeMillis() / 1000, JPEG_EXT);
        File saveFile = new File(saveDirPath + File.separator + saveFileName);
        boolean ok = false;
        try {
            ok = saveFile.exists() || saveFile.createNewFile();
        } catch (IOException e) {
            // Nothing to do.
        }

        if (ok) {
            // Saves at the fixed quality 100, ignoring QUALITY_HIGH.
            saveJpegWithQuality(bitmap, 100, saveDirPath + File.separator + saveFileName);
            return true;
        }

        return false;
    }

    /**
     * 获取外部存储根目录。
     */
    public static String getExternalStoragePath() {
        String storagePath = null;
        File storage = null;
        // The root is returned only when the state is exactly MEDIA_MOUNTED; read-only or removed
        // media give null.
        if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
            storage = Environment.getExternalStorageDirectory();
        }

        if (storage != null) {
            storagePath = storage.getAbsolutePath();
        }

        return storagePath;
    }

    /**
     * 确保存储目录存在。尝试创建目录的话也将执行。
     */
    public static boolean ensureDirectory(File directory) {
        if (directory == null) {
            return false;
        }

        if (!directory.exists()) {
            try {
                // mkdirs also creates any missing parent directories of the target.
                directory.mkdirs();
            } catch (SecurityException e) {
                return false;
            }
        }

        return true;
    }

    /**
     * 使用默认的压缩比率保存图片为 Jpeg 格式。
     */
    public static void saveJpeg(Bitmap bitmap, String path) {
        // Default quality is QUALITY_HIGH, 90.
        saveJpegWithQuality(bitmap, QUALITY_HIGH, path);
    }

    /**
     * 指定压缩比率保存图片为 Jpeg 格式。
     */
    public static void saveJpegWithQuality(Bitmap bitmap, int quality, String path) {
        saveBitmap(bitmap, CompressFormat.JPEG, quality, path);
    }

    /**
     * 以 指定格式和压缩比率 保存图片。
     */
    public static void saveBitmap(Bitmap bitmap, CompressFormat format, int quality, String path) {
        FileOutputStream out = null;
        File target = new File(path);
        try {
            // Opening the stream creates the file or truncates an existing one before compressing
            // into it.
            out = new FileOutputStream(target);
            bitmap.compress(format, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                // On failure the partly written file is deleted so no truncated image remains at
                // path.
                if (target.exists() && target.isFile()) {
                    target.delete();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            try {
                if (target.exists() && target.isFile()) {
                    target.delete();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } finally {
            // Closing in finally releases the stream on success and on each failure branch.
            FileUtil.closeQuietly(out);
        }
    }

    /**
     * Recycle bitmap
     */
    public static boolean recycleBitmap(Bitmap bitmap) {
        boolean success = false;
        // True only when this call did the recycling. Null or already recycled bitmaps return
        // false, so repeated cleanup calls are harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                bitmap.recycle();
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

}
