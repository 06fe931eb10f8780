/*
 * Starts the gallery picker or the camera from an activity and turns the result, once it is passed
 * back through onActivityResult, into a file path. A camera result arrives as the bitmap in the
 * "data" extra and is written as a JPEG to IMAGE_URI's path. A gallery result is read from a file
 * Uri directly or found through a MediaStore DATA query. The path then goes to the select
 * listener, or the null-data listener runs when there is none; both listeners must be set before
 * the result arrives.
 */
package com.tortavo.classcommonlib.utils.photoselection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.tortavo.classcommonlib.utils.image.QXCImageUtils;

import java.io.File;

/**
 * Picks a photo from the gallery (request 2) or takes one with the camera (request 1) and reports
 * the file path of the result; nothing picked is reported as OnNullData.
 */
public class PhotoUtils {

    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_PICK_PHOTO = 2;

    /** Where a photo taken with the camera is kept. */
    public static final Uri IMAGE_URI = Uri.fromFile(
            new File(Environment.getExternalStorageDirectory(), "qxc_photo.jpg"));

    public interface OnNullData {
        void onNullData();
    }

    public interface OnPhotoSelectListener {
        void onResult(String path);
    }

    /**
     * Used only to reach the content resolver when a picked Uri is looked up.
     */
    private final Context context;
    private OnNullData onNullData;
    private OnPhotoSelectListener onPhotoSelectListener;

    public PhotoUtils(Context context) {
        this.context = context;
    }

    public void setOnNullData(OnNullData onNullData) {
        this.onNullData = onNullData;
    }

    public void setOnPhotoSelectListener(OnPhotoSelectListener onPhotoSelectListener) {
        this.onPhotoSelectListener = onPhotoSelectListener;
    }

    /**
     * The result comes back to the activity's own onActivityResult, which must forward it here.
     */
    public void openPic(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    public void takePicture(Activity activity) {
        // No output Uri is given, so the camera app returns only a small bitmap in the result
        // extras.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes return at once and call neither listener.
        if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_PICK_PHOTO) {
            return;
        }
        String path = null;
        // A cancelled result or a null Intent leaves path null, which ends in onNullData.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                // Every photo is saved to the same file, replacing the one before, and its path is
                // passed on only when the write succeeded.
                if (bitmap != null && QXCImageUtils.getIntance().bitmap2Path(bitmap, IMAGE_URI.getPath())) {
                    path = IMAGE_URI.getPath();
                }
            } else if (data.getData() != null) {
                path = pathOf(data.getData());
            }
        }
        // A listener that was never set is skipped without notice.
        if (path == null) {
            if (onNullData != null) {
                onNullData.onNullData();
            }
        } else if (onPhotoSelectListener != null) {
            onPhotoSelectListener.onResult(path);
        }
    }

    private String pathOf(Uri uri) {
        // A file Uri already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // For MediaStore images the DATA column holds the file path; try-with-resources closes the
        // cursor.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
            // not a media store image
        }
        // Null here, from an empty cursor or a failed query, becomes an onNullData call in
        // onActivityResult.
        return null;
    }
}
